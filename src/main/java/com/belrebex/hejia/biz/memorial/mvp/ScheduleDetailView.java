/*
 * Callbacks that ScheduleDetailPresenter invokes, one per request outcome, while this view is
 * attached.
 */
package com.belrebex.hejia.biz.memorial.mvp;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;

public interface ScheduleDetailView extends LoadingView {

    /**
     * Receives null when loading fails.
     */
    void onScheduleLoaded(ScheduleInfoVo scheduleInfoVo);

    /**
     * 日程保存成功
     */
    void onScheduleSaved(ScheduleInfoVo scheduleInfoVo);

    /**
     * 日程删除成功
     */
    void onScheduleDeleted(long scheduleId);

    /**
     * 创建日程事件成功
     */
    void onScheduleReadyToSave(ScheduleInfoVo vo);
}
