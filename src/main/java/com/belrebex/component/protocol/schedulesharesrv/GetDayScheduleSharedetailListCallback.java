/*
 * Unpacks a day's share list. The unpacker fills a new empty list of ScheduleShareInfo, and that
 * list goes to process with the result code, even when the list stays empty.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetDayScheduleSharedetailListCallback implements a_2 {
    public void __process(ResponseNode node) {
        ArrayList<ScheduleShareInfo> infoList = new ArrayList<ScheduleShareInfo>();
        int __result = ScheduleShareSrvClient.__unpackGetDayScheduleSharedetailList(node, infoList);
        process( __result, infoList);
    }

    protected abstract void process(int __result, ArrayList<ScheduleShareInfo> scheduleShareInfo_list);
}
