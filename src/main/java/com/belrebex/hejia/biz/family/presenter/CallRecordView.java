/*
 * View contract for the call-record screen: it receives day-grouped call records with a has-more
 * flag and a list of shared schedules.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.util.LongSparseArray;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.family.model.MemberDetailViewVO;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;

import java.util.List;

public interface CallRecordView extends LoadingView {

    /**
     * detailByDate is keyed by each day's start time, and hasMore comes from the first element of
     * the result pair.
     */
    void showCallRecords(LongSparseArray<MemberDetailViewVO> detailByDate, boolean hasMore);

    void showSchedules(List<ScheduleInfoVo> scheduleInfoVos, boolean hasMenu);

}
