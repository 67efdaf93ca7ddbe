/*
 * Runs schedule detail requests through MemorialService and reports each outcome to the attached
 * ScheduleDetailView. Every callback checks getView() first, so a detached view receives nothing.
 * A new schedule takes two steps. prepareSchedule sends the detail, stores the returned share id
 * on the same vo, and calls onScheduleReadyToSave; the view is then expected to call saveSchedule.
 * Failures of prepare, save and delete show one generic message, while a failed load reports null.
 */
package com.belrebex.hejia.biz.memorial.mvp;

import com.belrebex.component.MyApplication;
import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;

public class ScheduleDetailPresenter extends RequestPresenter<ScheduleDetailView> {

    public ScheduleDetailPresenter(ScheduleDetailView view) {
        // The view is attached at construction; results arriving after it detaches are dropped.
        attachView(view);
    }


    /**
     * 如果是新增日程,先调用此接口来获取scheduleshareid,然后保存
     */
    public void prepareSchedule(ScheduleInfoVo vo) {
        // Only the detail part of vo is sent, and the reply is the new share id as a Long.
        subscribeWithoutCache(MemorialService.getInstance().createSchedule(vo.getDetail()),
                new ResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long scheduleShareId) {
                        if (getView() != null){
                            // Mutates the caller's vo in place, and the same object goes back to
                            // the view.
                            vo.setScheduleshareId(scheduleShareId);
                            getView().onScheduleReadyToSave(vo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // The error itself is discarded; only the generic invalid-result
                            // string is shown.
                            getView().showMessage(MyApplication.getInstance().getString(R.string.RET_INVALID));
                        }
                    }
                }, false);
    }

    /**
     * 日程新增/修改
     */
    public void saveSchedule(final ScheduleInfoVo vo) {
        // Sends the whole vo. onScheduleSaved gets that same instance back, not a server copy.
        subscribe(MemorialService.getInstance().updateSchedule(vo),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (getView() != null) {
                            getView().onScheduleSaved(vo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showMessage(MyApplication.getInstance().getString(R.string.RET_INVALID));
                        }
                    }
                }, false);
    }

    /**
     * 加载日程详情
     */
    public void loadSchedule(long scheduleId) {
        subscribeWithoutCache(MemorialService.getInstance().getScheduleDetail(scheduleId),
                new ResultCallback<ScheduleInfoVo>() {
                    @Override
                    public void onSuccess(ScheduleInfoVo scheduleInfoVo) {
                        if (getView() != null) {
                            getView().onScheduleLoaded(scheduleInfoVo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null stands for failure, so onScheduleLoaded must handle a null
                        // argument.
                        if (getView() != null) {
                            getView().onScheduleLoaded(null);
                        }
                    }
                }, false);
    }

    /**
     * 删除日程
     */
    public void deleteSchedule(final long scheduleId) {
        subscribe(MemorialService.getInstance().deleteSchedule(scheduleId),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        if (getView() != null) {
                            // Echoes the id captured from the call, since the response carries no
                            // data.
                            getView().onScheduleDeleted(scheduleId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showMessage(MyApplication.getInstance().getString(R.string.RET_INVALID));
                        }
                    }
                }, false);
    }

}
