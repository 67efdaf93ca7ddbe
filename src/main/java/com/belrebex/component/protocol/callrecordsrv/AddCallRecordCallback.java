/*
 * Bridges the generic asynchronous callback to addCallRecord, decoding the response into a single
 * return code for subclasses.
 */
package com.belrebex.component.protocol.callrecordsrv;

import com.belrebex.component.aace.callback.AaceCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AddCallRecordCallback implements AaceCallback {
    abstract protected void process(int retcode);

    @Override
    public void __process(ResponseNode rsp){
       process(
            CallRecordSrvClient.__unpackAddCallRecord(rsp));
    }
}
