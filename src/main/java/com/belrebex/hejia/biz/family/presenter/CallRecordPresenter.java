/*
 * Loads a family's call records page by page and groups them by calendar day for CallRecordView.
 * It also loads a user's shared schedules. Call-record pages come from FamilyApi for the current
 * family in FamilyManager, with up to 20 records per page and an optional phone filter. Each page
 * is sorted newest first and appended into the shared detailByCallTime map. After every page the
 * view receives the whole map together with the has-more flag.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.MemberDetailViewVO;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallRecordPresenter extends RequestPresenter<CallRecordView> {


    /**
     * Maps a day's start time to that day's group of records. It is kept across pages so a later
     * page adds to groups already built, and it is emptied only when page 1 arrives.
     */
    LongSparseArray<MemberDetailViewVO> detailByCallTime = new LongSparseArray<>();


    public void loadCallRecords(int page, String phone, boolean needProgress) {

        subscribe(FamilyApi.getInstance().getUserCallRecords(FamilyManager.getInstance().getCurrentFamilyId(), page, 20, phone),
                new ResultCallback<Pair<Boolean, List<CallRecordInfo>>>() {
                    @Override
                    public void onSuccess(Pair<Boolean, List<CallRecordInfo>> result) {
                        // Reloading from page 1 drops the earlier groups so that a refresh does
                        // not duplicate records.
                        if (page == 1) {
                            detailByCallTime.clear();
                        }
                        List<CallRecordInfo> list = result.second;
                        if (CollectionUtils.isNotEmpty(list)) {
                            //按照时间排序
                            Collections.sort(list, (o1, o2) -> compareCallTime(o1, o2));
                            for (CallRecordInfo info : list) {
                                // Records with the same day start share one group. For example,
                                // records at 18:00 and 09:00 on one day and one record on the day
                                // before end up in two groups: the first holds 18:00 then 09:00.
                                long dayStartTime = DateUtils.getDayStartTime(info.getCallTime());
                                MemberDetailViewVO familyActionViewVO = detailByCallTime.get(dayStartTime);
                                if (familyActionViewVO == null) {
                                    familyActionViewVO = new MemberDetailViewVO();
                                    familyActionViewVO.setCallTime(dayStartTime);
                                    familyActionViewVO.setList(new ArrayList<>());
                                    detailByCallTime.put(dayStartTime, familyActionViewVO);
                                }
                                familyActionViewVO.getList().add(info);
                            }
                        }

                        // The view always gets the same map instance, holding every page loaded so
                        // far, plus result.first as the has-more flag.
                        getView().showCallRecords(detailByCallTime, result.first);
                    }

                    private int compareCallTime(CallRecordInfo o1, CallRecordInfo o2) {
                        return Long.compare(o2.getCallTime(), o1.getCallTime());
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An AceException that carries a message is shown as it is. Every other
                        // error goes to ErrorHandler.showFamilyError, and its code argument is
                        // ignored.
                        if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
                            getView().showMessage(e.getMessage());
                        } else {
                            ErrorHandler.showFamilyError(e, this::showErrorMessage);
                        }
                    }

                    private void showErrorMessage(Integer code, String message) {
                        getView().showMessage(message);
                    }
                }, needProgress);


    }


    public void loadSchedules(String uid) {

        // Requests up to 20 schedules shared by uid, passing 0L as the first position argument. It
        // bypasses the cache and shows no progress (the trailing false). Results are always shown
        // with hasMenu set to true.
        subscribeWithoutCache(MemorialService.getInstance().getSharedSchedules(uid, 0L, 20), new ResultCallback<List<ScheduleInfoVo>>() {

            @Override
            public void onSuccess(List<ScheduleInfoVo> result) {
                getView().showSchedules(result, true);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
                    getView().showMessage(e.getMessage());
                } else {
                    ErrorHandler.showFamilyError(e, this::showErrorMessage);
                }
            }

            private void showErrorMessage(Integer code, String message) {
                getView().showMessage(message);
            }
        }, false);
    }


}
