/*
 * Holds one schedule entry's content, begin, end and creation times, remind type, source, member
 * list and warn time as a serializable bean. The memorial mappers fill it from the protocol detail
 * type and copy it back. Besides plain accessors, it turns the begin time into a display string of
 * date plus localized weekday.
 */
package com.belrebex.hejia.biz.memorial.model;

import com.belrebex.component.MyApplication;
import com.belrebex.hejia.R;
import com.belrebex.hejia.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleDetailVo implements Serializable {

    /**
     * Each style is a distinct bit, so styles can be OR-combined: APP | CALL gives 0x5, and
     * masking that value with REMIND_STYLE_SMS gives 0.
     */
    public static int REMIND_STYLE_APP = 0x1;
    public static int REMIND_STYLE_SMS = 0x2;
    public static int REMIND_STYLE_CALL = 0x4;

    private String content;
    /**
     * Epoch milliseconds, as read by Calendar.setTimeInMillis in getMemorialDate.
     */
    private long beginTime;
    private long endTime;
    private long createTime;
    private int remindType;
    private int fromsource;
    private ArrayList<MemberUserVo> members;
    private WarnTimeVo warnTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public WarnTimeVo getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(WarnTimeVo warnTime) {
        this.warnTime = warnTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public ArrayList<MemberUserVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberUserVo> members) {
        this.members = members;
    }

    public int getFromsource() {
        return fromsource;
    }

    public void setFromsource(int fromsource) {
        this.fromsource = fromsource;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds the date text from DateUtils.formatDate, then two spaces, then the weekday name from
     * the full_week2 string array, using the default time zone and locale of Calendar.getInstance.
     */
    public String getMemorialDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginTime);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekday - 1 indexes 0 to 6. A
        // Wednesday gives 4 and picks weeks[3], so the array must start at Sunday and hold seven
        // entries.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        String[] weeks = MyApplication.getInstance().getResources().getStringArray(R.array.full_week2);

        return DateUtils.formatDate(beginTime) + "  " + weeks[weekday - 1];
    }

    @Override
    public String toString() {
        // Members, warn time, end time and the other fields are left out of this text, and
        // ScheduleInfoVo.toString prints only this.
        return "MemorialDetailVo{" +
                "content='" + content + '\'' +
                ", beginTime=" + beginTime +
                '}';
    }
}
