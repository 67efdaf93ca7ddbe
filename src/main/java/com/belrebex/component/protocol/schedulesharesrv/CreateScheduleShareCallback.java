/*
 * Unpacks a create-share reply with ScheduleShareSrvClient.__unpackCreateScheduleShare. The
 * unpacker fills a fresh d holder, and the holder's a() value is passed to process as share_id
 * together with the result code.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CreateScheduleShareCallback implements a_2 {
    public void __process(ResponseNode node) {
        d shareIdHolder = new d();
        int __result = ScheduleShareSrvClient.__unpackCreateScheduleShare(node, shareIdHolder);
        process( __result, shareIdHolder.a());
    }

    protected abstract void process(int __result, long share_id);
}
