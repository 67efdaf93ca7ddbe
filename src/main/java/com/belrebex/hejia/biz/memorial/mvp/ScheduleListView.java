/*
 * Callbacks that ScheduleListPresenter invokes with page and delete results.
 */
package com.belrebex.hejia.biz.memorial.mvp;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;

import java.util.List;

public interface ScheduleListView extends LoadingView {

    /**
     * clear is true only for a request made with offset 0.
     */
    void onSchedulesLoaded(List<ScheduleInfoVo> scheduleInfoVos, boolean clear);

    void onScheduleDeleted(long scheduleId);

}
