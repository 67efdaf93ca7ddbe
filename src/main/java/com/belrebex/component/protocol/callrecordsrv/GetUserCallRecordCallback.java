/*
 * Bridges the generic asynchronous callback to getUserCallRecord: __process creates a fresh flag
 * and list, fills them through the client's static unpacker, and passes the return code, hasMore
 * and the records to subclasses.
 */
package com.belrebex.component.protocol.callrecordsrv;

import com.belrebex.component.aace.callback.AaceCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.wrapper.MutableBoolean;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;

import java.util.ArrayList;

public abstract class GetUserCallRecordCallback implements AaceCallback {
    abstract protected void process(int retcode, boolean hasMore, ArrayList<CallRecordInfo> records);

    @Override
    public void __process(ResponseNode rsp){
       MutableBoolean hasMore = new MutableBoolean();
     // A new list for each response means the records from different callbacks are never mixed.
     ArrayList<CallRecordInfo> records = new ArrayList<CallRecordInfo>();
       process(
            CallRecordSrvClient.__unpackGetUserCallRecord(rsp,hasMore,records), hasMore.get(), records);
    }
}
