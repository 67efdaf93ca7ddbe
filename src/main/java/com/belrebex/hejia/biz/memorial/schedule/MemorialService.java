/*
 * Wraps the schedule-share server calls in RxJava sources and keeps a local memorial cache in step
 * with the server. Every network method first checks connectivity, then calls the client, which
 * reports success with result 0, and touches the local repository only after that success. Paging
 * uses a long cursor in which 0 means the first page. getSchedules joins the cached list and the
 * first network page so callers see stored data before fresh data. A nonzero result from the
 * client is sent as an AceException carrying that code.
 */
package com.belrebex.hejia.biz.memorial.schedule;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.PageInfoHolder;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.mapper.MemorialMapper;
import com.belrebex.hejia.db.entity.MemorialEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.server.LoginManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class MemorialService extends NetworkChecker {

    private MemorialService() {
    }

    private static MemorialService instance;

    /**
     * Lazily made single instance, created on the first call.
     */
    public static MemorialService getInstance() {
        if (instance == null) {
            instance = new MemorialService();
        }
        return instance;
    }

    public Observable<ScheduleInfoVo> getScheduleDetail(long scheduleId) {
        // Observable.create defers the network call until subscribe, and it runs on whichever
        // scheduler the subscriber picks.
        return Observable.create(emitter -> loadScheduleDetail(scheduleId, emitter));
    }

    private void loadScheduleDetail(long scheduleId, ObservableEmitter<ScheduleInfoVo> emitter) throws Exception {
        // When checkNetwork reports false, this method returns without emitting anything itself.
        if (!checkNetwork(emitter)) {
            return;
        }

        ScheduleShareInfo info = new ScheduleShareInfo();
        // The info object is filled in by the client call and is read only when the result is 0.
        int result = ScheduleShareSrvClient.get().getScheduleSharedetail(scheduleId, info);
        if (result == 0) {
            emitter.onNext(MemorialMapper.INSTANCE.memorialInfoAceToVo(info));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<List<ScheduleInfoVo>> getSharedSchedules(String userId, long memorialId, int count) {
        return Observable.create(emitter -> loadSharedSchedules(userId, memorialId, count, emitter));
    }

    /**
     * The id argument arrives here as memorialDate and serves as the paging cursor, where 0 asks
     * for the first page.
     */
    private void loadSharedSchedules(String userId, long memorialDate, int count,
            ObservableEmitter<List<ScheduleInfoVo>> emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }

        // Both holders are filled by the list call. The page info is not read afterwards.
        ArrayList<ScheduleShareInfo> scheduleList = new ArrayList<>();
        PageInfoHolder pageInfo = new PageInfoHolder();

        int result = ScheduleShareSrvClient.get().getScheduleSharedetailList(FamilyManager.getInstance()
                .getCurrentFamilyId(), userId, memorialDate, count, pageInfo, scheduleList);
        if (result == 0) {
            // The first page replaces the local cache
            if (memorialDate == 0) {
                RepositoryProvider.getInstance().getMemorialRepository().clearMemorials();
                RepositoryProvider.getInstance().getMemorialRepository().saveMemorials(MemorialMapper.INSTANCE
                        .memorialAceListToDb
                        (scheduleList));
            }
            // Later pages are passed to the subscriber without being written to the cache.
            emitter.onNext(MemorialMapper.INSTANCE.memorialAceListToVo(scheduleList));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<Long> createSchedule(ScheduleDetailVo request) {
        return Observable.create(emitter -> sendCreateSchedule(request, emitter));
    }

    private void sendCreateSchedule(ScheduleDetailVo request, ObservableEmitter<Long> emitter) throws Exception {
        if (!checkNetwork(emitter)) {
            return;
        }
        // Receives the id the server assigns to the new schedule. That id is both saved locally
        // and emitted.
        LongHolder holder = new LongHolder();

        int result = ScheduleShareSrvClient.get().createScheduleShare(FamilyManager.getInstance()
                .getCurrentFamilyId(), MemorialMapper.INSTANCE.memorialDetailVoToAce(request), holder);
        // The local row is written only after the server accepts. It carries the id the server
        // returned, the logged-in user as creator and the current family.
        if (result == 0) {
            ScheduleInfoVo schedule = new ScheduleInfoVo();
            schedule.setDetail(request);
            schedule.setScheduleshareId(holder.getValue());
            schedule.setCreator(LoginManager.getInstance().getUserId());
            schedule.setFamilyId(FamilyManager.getInstance().getCurrentFamilyId());
            RepositoryProvider.getInstance().getMemorialRepository().saveMemorial(MemorialMapper
                    .INSTANCE.memorialInfoVoToDb(schedule));

            emitter.onNext(holder.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable updateSchedule(ScheduleInfoVo request) {
        return Completable.create(emitter -> sendUpdateSchedule(request, emitter));
    }

    private void sendUpdateSchedule(ScheduleInfoVo request, CompletableEmitter emitter) throws Exception {
        if (!checkNetwork(emitter))
            return;

        // The local row is saved only when the server accepts, and saveMemorial stores the whole
        // request as it stands.
        int result = ScheduleShareSrvClient.get().modScheduleSharedetail(request.getScheduleshareId(), MemorialMapper
                .INSTANCE.memorialDetailVoToAce(request.getDetail()));
        if (result == 0) {

            RepositoryProvider.getInstance().getMemorialRepository().saveMemorial(MemorialMapper.INSTANCE
                    .memorialInfoVoToDb(request));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable deleteSchedule(long scheduleshareId) {
        return Completable.create(emitter -> sendDeleteSchedule(scheduleshareId, emitter));
    }

    private void sendDeleteSchedule(long scheduleshareId, CompletableEmitter emitter) throws Exception {
        if (!checkNetwork(emitter))
            return;

        int result = ScheduleShareSrvClient.get().delScheduleShare(scheduleshareId);
        if (result == 0) {
            // The cached row is removed only after the server delete succeeds, so a failed delete
            // leaves the cache as it was.
            RepositoryProvider.getInstance().getMemorialRepository().deleteMemorial(scheduleshareId);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<List<ScheduleInfoVo>> getLocalSchedules() {
        return Observable.create(MemorialService::loadLocalSchedules);
    }

    /**
     * An empty cache emits no list and only completes, so subscribers must not rely on getting
     * one.
     */
    private static void loadLocalSchedules(ObservableEmitter<List<ScheduleInfoVo>> emitter) throws Exception {
        List<MemorialEntity> list = RepositoryProvider.getInstance().getMemorialRepository().loadMemorials();
        if (CollectionUtils.isNotEmpty(list)) {
            emitter.onNext(MemorialMapper.INSTANCE.memorialDbListToVo(list));
        }
        emitter.onComplete();
    }

    public Observable<List<ScheduleInfoVo>> getSchedules(long memorialId, int count) {
        // The first page also loads the cached schedules
        if (memorialId == 0) {
            // concat subscribes to the network source only after the local one completes. For
            // example, with 3 cached schedules the subscriber first gets those 3, then the fresh
            // first page, and that fetch also replaces the cache.
            return Observable.concat(getLocalSchedules(), getSharedSchedules(LoginManager.getInstance().getUserId(),
                    memorialId, count));
        } else {
            return getSharedSchedules(LoginManager.getInstance().getUserId(), memorialId, count);
        }
    }
}
