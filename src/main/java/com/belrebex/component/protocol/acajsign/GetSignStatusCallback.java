/*
 * Bridges the generic asynchronous callback to getSignStatus: __process decodes the raw response
 * with the client's static unpacker and passes subclasses the return code and signed flag.
 */
package com.belrebex.component.protocol.acajsign;

import com.belrebex.component.aace.callback.AaceCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.wrapper.MutableBoolean;

public abstract class GetSignStatusCallback implements AaceCallback {
    abstract protected void process(int retcode, boolean signed);

    @Override
    public void __process(ResponseNode rsp){
       MutableBoolean signed = new MutableBoolean();
       process(
            AcAjSignClient.__unpackGetSignStatus(rsp,signed), signed.get());
    }
}
