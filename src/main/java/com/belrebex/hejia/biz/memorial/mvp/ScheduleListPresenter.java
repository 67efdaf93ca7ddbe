/*
 * Loads pages of schedules and deletes single schedules through MemorialService, forwarding
 * results to the attached ScheduleListView. Callbacks are skipped once the view is gone, and
 * errors surface as the raw exception message.
 */
package com.belrebex.hejia.biz.memorial.mvp;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;

import java.util.List;

public class ScheduleListPresenter extends RequestPresenter<ScheduleListView> {

    public ScheduleListPresenter(ScheduleListView view) {
        attachView(view);
    }


    /**
     * 加载日程列表
     */
    public void loadSchedules(final long offset, int limit) {
        // offset is final so the callback can tell whether this was the first page.
        subscribeWithoutCache(MemorialService.getInstance().getSchedules(offset,limit),
                new ResultCallback<List<ScheduleInfoVo>>() {
                    @Override
                    public void onSuccess(List<ScheduleInfoVo> scheduleInfoVos) {
                        if (getView() != null) {
                            // clear is true only when offset is 0. For example, loadSchedules(0,
                            // 20) clears, while loadSchedules(20, 20) does not.
                            getView().onSchedulesLoaded(scheduleInfoVos, offset == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // Throwable.getMessage() can return null, so showMessage may receive
                            // null.
                            getView().showMessage(e.getMessage());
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
                            // Passes back the id from the call so the view can remove that entry.
                            getView().onScheduleDeleted(scheduleId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showMessage(e.getMessage());
                        }
                    }
                }, false);
    }
}
