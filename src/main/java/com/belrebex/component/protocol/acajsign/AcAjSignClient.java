/*
 * Client for the remote "AcAjSign" service's getSignStatus call, shared through a lazily created
 * singleton. The static pack method encodes the request, invoke or asyncCall from AaceHandler
 * sends it, and the static unpack method decodes the reply. The asynchronous callback calls the
 * same unpack method, so both paths decode the reply identically.
 */
package com.belrebex.component.protocol.acajsign;

import com.belrebex.component.aace.handler.AaceHandler;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.component.aace.wrapper.MutableBoolean;

import java.util.concurrent.locks.ReentrantLock;

public class AcAjSignClient extends AaceHandler {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile AcAjSignClient uniqInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second check under the lock stops two threads from each creating one.
     */
    public static AcAjSignClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance != null) {
                uniqLock_.unlock();
                return uniqInstance;
            }

            uniqInstance = new AcAjSignClient();
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    public static byte[] __packGetSignStatus(String caTitle) {
        Packer pack = new Packer();

        int size = 0;
        // Two header bytes: the field count written first, and the tag byte that precedes the
        // single string field.
        size += 2;
        size += Packer.stringSize(caTitle);

        byte[] buf = new byte[size];

        pack.setOutBuffer(buf);
        pack.putByte((byte) 1);
        pack.putByte((byte) 3);
        pack.putString(caTitle);

        return buf;
    }

    /**
     * Returns the transport retcode unchanged when it is non-zero; otherwise the reply starts with
     * the server's own int retcode, then a field count that must be at least 1, then a field of
     * type 1 holding the boolean written into signed.
     */
    public static int __unpackGetSignStatus(ResponseNode rsp, MutableBoolean signed) {
        int retcode = rsp.getRetcode();
        if (retcode != 0)
            return retcode;

        Packer unpack = new Packer();
        unpack.setInBuffer(rsp.getRspdata());
        try {
            retcode = unpack.getInt();
            if (unpack.getByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");

            if (!Packer.matchType(unpack.getField().baseType, (byte) 1))
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            signed.set(unpack.getBoolean());
            // On a decode failure after the server retcode was read, a non-zero server code is
            // kept in preference to the generic error.
            return retcode;
        } catch (PackException e) {
            // -90006: the response could not be unpacked
            return retcode != 0 ? retcode : -90006;
        }
    }

    /**
     * The convenience overloads use a 10000 ms timeout and allow retry.
     */
    public int getSignStatus(String caTitle, MutableBoolean signed) {
        return getSignStatus(caTitle, signed, 10000, true);
    }

    public int getSignStatus(String caTitle, MutableBoolean signed, int timeoutMills, boolean retry) {
        return __unpackGetSignStatus(
            invoke("AcAjSign", "getSignStatus", __packGetSignStatus(caTitle), timeoutMills, retry), signed);
    }

    public boolean async_getSignStatus(String caTitle, GetSignStatusCallback callback) {
        return async_getSignStatus(caTitle, callback, 10000, true);
    }

    /**
     * The boolean only reports whether the call was dispatched; the result reaches the callback
     * later.
     */
    public boolean async_getSignStatus(String caTitle, GetSignStatusCallback callback, int timeoutMills, boolean retry) {
        return asyncCall("AcAjSign", "getSignStatus", __packGetSignStatus(caTitle), callback, timeoutMills, retry);
    }
}
