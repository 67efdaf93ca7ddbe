/*
 * Unpacks a month's status. The unpacker fills a new TreeMap from Long keys to DayStatus, and the
 * map goes to process with the result code; the keys are kept in ascending order.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class GetMonthStatusCallback implements a_2 {
    public void __process(ResponseNode node) {
        TreeMap<Long, DayStatus> statusMap = new TreeMap<Long, DayStatus>();
        int __result = ScheduleShareSrvClient.__unpackGetMonthStatus(node, statusMap);
        process( __result, statusMap);
    }

    protected abstract void process(int __result, TreeMap<Long, DayStatus> day_status_map);
}
