/*
 * Unpacks a delete-share reply with ScheduleShareSrvClient.__unpackDelScheduleShare and hands the
 * int result code to the subclass's process method.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DelScheduleShareCallback implements a_2 {
    public void __process(ResponseNode node) {
        process(ScheduleShareSrvClient.__unpackDelScheduleShare(node));
    }

    protected abstract void process(int __result);
}
