/*
 * Unpacks a single-share detail reply into a freshly created ScheduleShareInfo. That object is
 * passed to process along with the result code.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetScheduleSharedetailCallback implements a_2 {
    public void __process(ResponseNode node) {
        ScheduleShareInfo info = new ScheduleShareInfo();
        int __result = ScheduleShareSrvClient.__unpackGetScheduleSharedetail(node, info);
        process( __result, info);
    }

    protected abstract void process(int __result, ScheduleShareInfo schedule_share_info);
}
