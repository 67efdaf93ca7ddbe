/*
 * Answers, for a given instant, whether that day is a working day by looking up its formatted date
 * in a map of day statuses supplied through the setter.
 */
package com.belrebex.hejia.biz.schedule.model;

import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.utils.DateUtils;

import java.util.Map;

public class MonthData {
    /**
     * key为日期，value为当天状态
     */
    private Map<String, DayStatus> tipsMap;

    public void clear() {
        tipsMap.clear();
    }

    public Map<String, DayStatus> getTipsMap() {
        return tipsMap;
    }

    public void setTipsMap(Map<String, DayStatus> tipsMap) {
        this.tipsMap = tipsMap;
    }

    /**
     * 某一天是否上班日
     *
     * @param ms
     * @return true代表上班，false代表休息，null代表未知
     */
    public Boolean isWork(long ms) {
        // The day type decides the answer: 1 gives true (work) and 2 gives false (rest). Any other
        // type, a date not in the map, or an empty map gives null, so callers must handle three
        // outcomes.
        if (CollectionUtils.isNotEmpty(tipsMap) && tipsMap.containsKey(DateUtils.formatDate(ms))) {
            DayStatus dayStatus = tipsMap.get(DateUtils.formatDate(ms));
            if (dayStatus.getDayType() == 1) {
                return true;
            } else if (dayStatus.getDayType() == 2) {
                return false;
            }
        }
        return null;
    }
}
