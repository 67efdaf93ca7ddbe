package com.belrebex.hejia.biz.schedule.presenter;

import com.belrebex.component.base.LoadingView;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;

import java.util.List;
import java.util.Map;

/**
 * Callbacks from SchedulePresenter. showMessage, used on failure, comes from ToastView through LoadingView.
 */
public interface ScheduleView extends LoadingView {

    void onSchedulesLoaded(String date, List<ScheduleInfoVo> scheduleInfos);

    void onScheduleDeleted(long scheduleId);

    /**
     * yearMonth is in "yyyy-MM" form.
     */
    void onDayStatusLoaded(String yearMonth, Map<String, DayStatus> statusMap);

}
