package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModScheduleSharedetailCallback implements a_2 {
    public void __process(ResponseNode node) {
        process(ScheduleShareSrvClient.__unpackModScheduleSharedetail(node));
    }

    protected abstract void process(int __result);
}
