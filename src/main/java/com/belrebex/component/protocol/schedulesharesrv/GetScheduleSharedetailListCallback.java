/*
 * Unpacks a paged share-detail reply. The unpacker fills a fresh c_2 holder and an empty
 * ScheduleShareInfo list; process receives the result code, the holder's a() value as total, and
 * the list.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetScheduleSharedetailListCallback implements a_2 {
    public void __process(ResponseNode node) {
        c_2 totalHolder = new c_2();
        ArrayList<ScheduleShareInfo> infoList = new ArrayList<ScheduleShareInfo>();
        int __result = ScheduleShareSrvClient.__unpackGetScheduleSharedetailList(node, totalHolder, infoList);
        process( __result, totalHolder.a(), infoList);
    }

    protected abstract void process(int __result, int total, ArrayList<ScheduleShareInfo> scheduleShareInfo_list);
}
