/*
 * Groups call records under a single call time. Equality and the hash use only callTime, so two
 * instances with the same time but different lists are equal.
 */
package com.belrebex.hejia.biz.family.model;

import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;

import java.util.List;

/**
 * 某一通话时间对应的通话记录，按通话时间判断相等
 */
public class MemberDetailViewVO {

    private long callTime;
    private List<CallRecordInfo> list;

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public List<CallRecordInfo> getList() {
        return list;
    }

    public void setList(List<CallRecordInfo> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MemberDetailViewVO that = (MemberDetailViewVO) o;

        return callTime == that.callTime;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int the same way Long.hashCode does; for example,
        // 0x100000002 gives 2 ^ 1 = 3.
        return (int) (callTime ^ (callTime >>> 32));
    }
}
