/*
 * Forwards schedule requests to the ScheduleShareRepository singleton and passes results to the
 * attached ScheduleView, checking each time that a view is still attached. The loads of a day's
 * schedules and of a month's day statuses go through subscribeWithoutCache and drop errors
 * silently. saveSchedule ignores both success and failure.
 */
package com.belrebex.hejia.biz.schedule.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.schedule.calander.MonthInfo;
import com.belrebex.hejia.biz.schedule.share.ScheduleShareRepository;
import com.belrebex.hejia.utils.DateUtils;

import java.util.List;
import java.util.Map;

public class SchedulePresenter extends RequestPresenter<ScheduleView> {

    public SchedulePresenter(ScheduleView view) {
        attachView(view);
    }


    public void loadSchedules(final long time, boolean refresh) {
        subscribeWithoutCache(ScheduleShareRepository.getInstance().loadSchedules(time, refresh), new ResultCallback<List<ScheduleInfoVo>>() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(List<ScheduleInfoVo> scheduleInfos) {
                if (getView() != null) {
                    // The view gets the requested day, formatted from time, together with the
                    // list.
                    getView().onSchedulesLoaded(DateUtils.formatDate(time), scheduleInfos);
                }
            }
        }, false);
    }


    /**
     * On success the same id is passed back so the view can drop that entry. On failure the
     * throwable's message goes to showMessage.
     */
    public void deleteSchedule(final long scheduleId) {
        subscribe(ScheduleShareRepository.getInstance().deleteSchedule(scheduleId), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (getView() != null) {
                    getView().onScheduleDeleted(scheduleId);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().showMessage(throwable.getMessage());
                }
            }
        }, false);
    }


    public void loadDayStatus(final MonthInfo monthInfo, boolean refresh) {
        subscribeWithoutCache(ScheduleShareRepository.getInstance().loadMonthStatus(monthInfo, refresh), new ResultCallback<Map<String, DayStatus>>() {
            @Override
            public void onSuccess(Map<String, DayStatus> statusMap) {
                if (getView() != null) {
                    // Keyed by the yyyy-MM of the MonthInfo that was requested, not of whatever
                    // month is shown when the reply arrives.
                    getView().onDayStatusLoaded(monthInfo.getYearMonth(), statusMap);
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }

        }, false);
    }

    public void saveSchedule(ScheduleInfoVo scheduleInfoVo) {
        // Sends the schedule through clearUpdateFlag2; neither outcome reaches the view.
        subscribe(ScheduleShareRepository.getInstance().clearUpdateFlag2(scheduleInfoVo), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        }, false);
    }


}
