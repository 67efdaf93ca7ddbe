/*
 * Singleton repository that fetches shared schedules and calendar month status for the current
 * family through ScheduleShareSrvClient, each request wrapped in an Observable or Completable that
 * runs on subscribe. Server results for a day replace that day's rows in the local memorial store,
 * and month status maps are stored in PreferenceCache under the month's cache key. loadSchedules
 * and loadMonthStatus can concat the local or cached copy ahead of the network request, so a
 * subscriber may receive two emissions. Each request runs only when checkNetwork passes, and a
 * non-zero result code becomes an AceException error.
 */
package com.belrebex.hejia.biz.schedule.share;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.mapper.MemorialMapper;
import com.belrebex.hejia.biz.schedule.calander.MonthInfo;
import com.belrebex.hejia.db.entity.MemorialEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.utils.PreferenceCache;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScheduleShareRepository extends NetworkChecker {

    private static ScheduleShareRepository instance;

    private ScheduleShareRepository(){

    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ScheduleShareRepository getInstance(){
        if(instance == null){
            instance = new ScheduleShareRepository();
        }
        return instance;
    }

    /**
     * Nothing runs until subscription, and every subscription makes its own server request.
     */
    public Observable<List<ScheduleInfoVo>> loadDaySchedules(final String day){
        return Observable.create((ObservableOnSubscribe<List<ScheduleInfoVo>>)
                emitter -> fetchDaySchedules(day, emitter));
    }

    private void fetchDaySchedules(String day, ObservableEmitter emitter) throws Exception {
        if(checkNetwork(emitter)){
            ArrayList<ScheduleShareInfo> scheduleShareInfos = new ArrayList<ScheduleShareInfo>();
            // The client fills scheduleShareInfos in place and returns a result code, with 0
            // meaning success.
            int result = ScheduleShareSrvClient.get().getDayScheduleSharedetailList(FamilyManager.getInstance().getCurrentFamilyId(), day,scheduleShareInfos);
            if(result == 0){
                //清除已获取到时间的数据
                long dayStartTime = DateUtils.parseDay(day);
                // The day's stored rows are deleted before saving, so items removed on the server
                // also vanish locally; the range takes end before start, in the same order as
                // loadMemorialsInRange below.
                RepositoryProvider.getInstance().getMemorialRepository().deleteMemorialsInRange(DateUtils.getDayEnd(dayStartTime), dayStartTime);
                // With an empty server list an empty list is emitted, so a day emptied elsewhere
                // does not keep its old rows on screen.
                if(CollectionUtils.isNotEmpty(scheduleShareInfos)){
                    for(ScheduleShareInfo info : scheduleShareInfos){
                        // An end time of 0 becomes the begin time. Example: begin 09:00 with end 0
                        // is stored as 09:00 to 09:00.
                        if(info.getDetail().getEndTime()==0){
                            info.getDetail().setEndTime(info.getDetail().getBeginTime());
                        }
                    }
                    //修改数据
                    ArrayList<MemorialEntity> memorialEntityList  = MemorialMapper.INSTANCE.memorialAceListToDb(scheduleShareInfos);
                    // Saved before the emission so that a later local load for this day returns
                    // the same rows.
                    RepositoryProvider.getInstance().getMemorialRepository().saveMemorials(memorialEntityList);
                    //通知UI
                    emitter.onNext(MemorialMapper.INSTANCE.memorialAceListToVo(scheduleShareInfos));
                }else{
                    emitter.onNext(new ArrayList<ScheduleInfoVo>());
                }
                // Reached after exactly one onNext on both branches.
                emitter.onComplete();
            }else{
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable deleteSchedule(final long scheduleShareId){
        return Completable.create((CompletableOnSubscribe) completableEmitter ->
                doDeleteSchedule(scheduleShareId, completableEmitter));
    }

    private void doDeleteSchedule(long scheduleShareId, CompletableEmitter emitter) throws Exception {
        if(checkNetwork(emitter)){
            int result = ScheduleShareSrvClient.get().delScheduleShare(scheduleShareId);
            if(result == 0){
                // The local row is deleted only after the server reports success.
                RepositoryProvider.getInstance().getMemorialRepository().deleteMemorial(scheduleShareId);
                emitter.onComplete();
            }else{
                emitter.onError(new AceException(result));
            }
        }
    }


    public Observable<List<ScheduleInfoVo>> loadLocalSchedules(long dayTime){
        return Observable.create((ObservableOnSubscribe<List<ScheduleInfoVo>>)
                emitter -> queryLocalSchedules(dayTime, emitter));
    }

    private static void queryLocalSchedules(long dayTime, ObservableEmitter emitter) throws Exception {
        // Any instant within the day gives the same bounds.
        long dayStartTime = DateUtils.getStartOfDay(dayTime);
        long dayEndTime = DateUtils.getEndOfDay(dayTime);
        List<MemorialEntity> dbMemorials = RepositoryProvider.getInstance().getMemorialRepository().loadMemorialsInRange(dayEndTime, dayStartTime);
        // Always emits one list, empty when nothing is stored, so the concat in loadSchedules
        // gives a local emission before the network one.
        if(CollectionUtils.isNotEmpty(dbMemorials)){
            emitter.onNext(MemorialMapper.INSTANCE.memorialDbListToVo(dbMemorials));
        }else{
            emitter.onNext(new ArrayList<ScheduleInfoVo>());
        }
        emitter.onComplete();
    }

    public Observable<List<ScheduleInfoVo>> loadSchedules(long dayTime, boolean alsoLocal) {
        if(alsoLocal){
            //加载本地+请求网络数据
            return Observable.concat(loadLocalSchedules(dayTime), loadDaySchedules(DateUtils.formatDay(dayTime)));
        }else{
            //值请求网络数据
            return loadDaySchedules(DateUtils.formatDay(dayTime));
        }
    }

    public Observable<Map<String, DayStatus>> loadMonthStatus(MonthInfo monthInfo, boolean alsoCache){
        if(alsoCache){
            //加载缓存+请求网络数据
            return Observable.concat(loadCachedMonthStatus(monthInfo), fetchMonthStatus(monthInfo));
        }else{
            return fetchMonthStatus(monthInfo);
        }
    }

    public Observable<Map<String, DayStatus>> loadCachedMonthStatus(MonthInfo monthInfo){
        return Observable.create((ObservableOnSubscribe<Map<String, DayStatus>>)
                emitter -> readCachedMonthStatus(monthInfo, emitter));
    }

    private void readCachedMonthStatus(MonthInfo monthInfo, ObservableEmitter emitter) throws Exception {
        // The TypeToken carries the full generic Map type, which a plain Class cannot express
        // because of erasure.
        Type type = new TypeToken<Map<String, DayStatus>>() {}.getType();
        Map<String, DayStatus> daysOfMonth = (Map<String, DayStatus>) PreferenceCache.getInstance().getObject(monthInfo.getCacheKey(), type);
        // Completes even when nothing is emitted, so the concat in loadMonthStatus still moves on
        // to the network request.
        if(CollectionUtils.isNotEmpty(daysOfMonth)){
            emitter.onNext(daysOfMonth);
        }
        emitter.onComplete();
    }

    public Observable<Map<String, DayStatus>> fetchMonthStatus(MonthInfo monthInfo){
        return Observable.create((ObservableOnSubscribe<Map<String, DayStatus>>)
                emitter -> requestMonthStatus(monthInfo, emitter));
    }

    private void requestMonthStatus(MonthInfo monthInfo, ObservableEmitter emitter) throws Exception {
        if(checkNetwork(emitter)){
            // Filled by the client with day times as keys; each key is then turned into a day
            // string with formatDay.
            TreeMap<Long, DayStatus> dateStatusMap = new TreeMap<>();
            String beginDate = monthInfo.getGridStartDate();
            String endDate = monthInfo.getGridEndDate();
            int result = ScheduleShareSrvClient.get().getMonthStatus(FamilyManager.getInstance().getCurrentFamilyId(),beginDate, endDate, dateStatusMap);
            if(result == 0){
                Map<String, DayStatus> daysOfMonth = new HashMap<>();
                if(CollectionUtils.isNotEmpty(dateStatusMap)){
                    for(Long time : dateStatusMap.keySet()){
                        daysOfMonth.put(DateUtils.formatDay(time), dateStatusMap.get(time));
                    }
                }
                // Written even when the map is empty, which replaces any earlier cache for this
                // month; readCachedMonthStatus later skips an empty map.
                PreferenceCache.getInstance().putObject(monthInfo.getCacheKey(), daysOfMonth);
                emitter.onNext(daysOfMonth);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable clearUpdateFlag2(ScheduleInfoVo scheduleInfo){
        return Completable.create((CompletableOnSubscribe) completableEmitter ->
                doClearUpdateFlag(scheduleInfo, completableEmitter));
    }

    private void doClearUpdateFlag(ScheduleInfoVo scheduleInfo, CompletableEmitter emitter) throws Exception {
        if(checkNetwork(emitter)){
            // Only the server flag is cleared; the local memorial store is left untouched here.
            int result = ScheduleShareSrvClient.get().clearUpdateFlag(scheduleInfo.getScheduleshareId());
            if(result == 0){
                emitter.onComplete();
            }else{
                emitter.onError(new AceException(result));
            }
        }
    }

}
