/*
 * Unpacks a clear-update-flag reply with ScheduleShareSrvClient.__unpackClearUpdateFlag and hands
 * the int result code to the subclass's process method.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ClearUpdateFlagCallback implements a_2 {
    public void __process(ResponseNode node) {
        process(ScheduleShareSrvClient.__unpackClearUpdateFlag(node));
    }

    protected abstract void process(int __result);
}
