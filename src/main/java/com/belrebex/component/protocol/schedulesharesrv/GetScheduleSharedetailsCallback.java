package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.TreeMap;

/**
 * Unpacks a multi-share detail reply. The unpacker fills a new TreeMap from Long keys to
 * ScheduleShareInfo, and the map goes to process with the result code.
 */
public abstract class GetScheduleSharedetailsCallback implements a_2 {
    public void __process(ResponseNode node) {
        TreeMap<Long, ScheduleShareInfo> infoMap = new TreeMap<Long, ScheduleShareInfo>();
        int __result = ScheduleShareSrvClient.__unpackGetScheduleSharedetails(node, infoMap);
        process( __result, infoMap);
    }

    protected abstract void process(int __result, TreeMap<Long, ScheduleShareInfo> schedule_share_info_map);
}
