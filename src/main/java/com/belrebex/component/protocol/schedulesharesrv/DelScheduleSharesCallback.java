/*
 * Unpacks a multi-delete reply with ScheduleShareSrvClient.__unpackDelScheduleShares and hands the
 * int result code to the subclass's process method.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DelScheduleSharesCallback implements a_2 {
    public void __process(ResponseNode node) {
        process(ScheduleShareSrvClient.__unpackDelScheduleShares(node));
    }

    protected abstract void process(int __result);
}
