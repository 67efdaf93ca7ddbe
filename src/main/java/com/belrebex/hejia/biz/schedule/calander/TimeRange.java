/*
 * Start and end instants in epoch milliseconds, filled in by MonthInfo.
 */
package com.belrebex.hejia.biz.schedule.calander;

public class TimeRange {

    public long startTime;
    public long endTime;

}
