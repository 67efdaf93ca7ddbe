/*
 * Client for the remote "CallRecordSrv" service, shared through a lazily created singleton,
 * covering addCallRecord and the paged getUserCallRecord query. Each call has a static pack method
 * that sizes a byte buffer exactly and writes a field count followed by tag-prefixed fields, and a
 * static unpack method that decodes the reply. The synchronous overloads send through invoke and
 * unpack at once; the asynchronous ones pass a callback that calls the same unpack method.
 */
package com.belrebex.component.protocol.callrecordsrv;

import com.belrebex.component.aace.handler.AaceHandler;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.component.aace.wrapper.MutableBoolean;
import com.belrebex.component.protocol.callrecordstruct.AddCallRecord;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CallRecordSrvClient extends AaceHandler {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CallRecordSrvClient uniqInstance = null;

    /**
     * Same double-checked locking as the other clients: the volatile field plus the re-check under
     * the lock yields at most one instance.
     */
    public static CallRecordSrvClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance != null) {
                uniqLock_.unlock();
                return uniqInstance;
            }

            uniqInstance = new CallRecordSrvClient();
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    public static byte[] __packAddCallRecord(long tel91, AddCallRecord record) {
        Packer pack = new Packer();

        int size = 0;
        // Two bytes for the field count and the tel91 tag, then 1 for the tag written before the
        // record.
        size += 2;
        size += Packer.longSize(tel91);
        size += 1;
        size += record.size();

        byte[] buf = new byte[size];

        pack.setOutBuffer(buf);
        pack.putByte((byte) 2);
        pack.putByte((byte) 2);
        pack.putLong(tel91);
        pack.putByte((byte) 6);
        // The record writes itself into the remaining space, so record.size() must match exactly
        // what packData writes or the buffer is over- or under-filled.
        record.packData(pack);

        return buf;
    }

    /**
     * addCallRecord replies carry only the server retcode; a transport retcode that is not 0 is
     * returned without reading any data.
     */
    public static int __unpackAddCallRecord(ResponseNode rsp) {
        int retcode = rsp.getRetcode();
        if (retcode != 0)
            return retcode;

        Packer unpack = new Packer();
        unpack.setInBuffer(rsp.getRspdata());
        try {
            retcode = unpack.getInt();
            return retcode;
        } catch (PackException e) {
            // -90006: the response could not be unpacked
            return retcode != 0 ? retcode : -90006;
        }
    }

    public int addCallRecord(long tel91, AddCallRecord record) {
        return addCallRecord(tel91, record, 10000, true);
    }

    public int addCallRecord(long tel91, AddCallRecord record, int timeoutMills, boolean retry) {
        return __unpackAddCallRecord(
            invoke("CallRecordSrv", "addCallRecord", __packAddCallRecord(tel91, record), timeoutMills, retry));
    }

    public boolean async_addCallRecord(long tel91, AddCallRecord record, AddCallRecordCallback callback) {
        return async_addCallRecord(tel91, record, callback, 10000, true);
    }

    public boolean async_addCallRecord(long tel91, AddCallRecord record, AddCallRecordCallback callback, int timeoutMills, boolean retry) {
        return asyncCall("CallRecordSrv", "addCallRecord", __packAddCallRecord(tel91, record), callback, timeoutMills, retry);
    }

    public static byte[] __packGetUserCallRecord(long tel91, int startIndex, int pageSize, String name) {
        Packer pack = new Packer();
        // flag is both the field count written first and the switch for the optional name field:
        // an empty name gives 3 fields (tel91, startIndex, pageSize), any other name 4.
        int flag=0;

        // the name field is only sent when it is not empty
        if("".equals(name))
        {
            flag=3;
        }else{
            flag=4;
        }
        int size = 0;
        size += 2;
        size += Packer.longSize(tel91);
        size += 1;
        size += Packer.intSize(startIndex);
        size += 1;
        size += Packer.intSize(pageSize);
        // The size and the writes further down test the same flag, so the buffer length always
        // matches what is written.
        if(flag!=3){
            size += 1;
            size += Packer.stringSize(name);    
        }

        byte[] buf = new byte[size];

        pack.setOutBuffer(buf);
        pack.putByte((byte) flag);
        pack.putByte((byte) 2);
        pack.putLong(tel91);
        pack.putByte((byte) 2);
        pack.putInt(startIndex);
        pack.putByte((byte) 2);
        pack.putInt(pageSize);
        if(flag!=3){
            pack.putByte((byte) 3);
            pack.putString(name);
        }
        return buf;
    }

    /**
     * Requires at least 2 fields: a type-1 boolean written into hasMore, then a type-4 list made
     * of an int count and that many CallRecordInfo entries.
     */
    public static int __unpackGetUserCallRecord(ResponseNode rsp, MutableBoolean hasMore, ArrayList<CallRecordInfo> records) {
        int retcode = rsp.getRetcode();
        if (retcode != 0)
            return retcode;

        Packer unpack = new Packer();
        unpack.setInBuffer(rsp.getRspdata());
        try {
            retcode = unpack.getInt();
            if (unpack.getByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");

            if (!Packer.matchType(unpack.getField().baseType, (byte) 1))
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            hasMore.set(unpack.getBoolean());
            if (!Packer.matchType(unpack.getField().baseType, (byte) 4))
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");

            int _elementNum = unpack.getInt();

            // Rejects negative or oversized counts before ensureCapacity, so a corrupt count
            // cannot trigger a huge allocation.
            if (_elementNum > 10485760 || _elementNum < 0)
                throw new PackException(3, "PACK_LENGTH_ERROR");

            // Entries are appended to the caller's list without clearing it; if decoding fails
            // partway, the entries already added stay in the list.
            records.ensureCapacity(_elementNum);
            for(int i = 0; i < _elementNum; i++) {
                CallRecordInfo _t = new CallRecordInfo();
                // Each entry reads its own fields from the shared unpacker, so entries must be
                // decoded in order.
                _t.unpackData(unpack);
                records.add(_t);
            }

            return retcode;
        } catch (PackException e) {
            // -90006: the response could not be unpacked
            return retcode != 0 ? retcode : -90006;
        }
    }

    public int getUserCallRecord(long tel91, int startIndex, int pageSize, String name, MutableBoolean hasMore, ArrayList<CallRecordInfo> records) {
        // Listing calls default to a 6000 ms timeout with retry, shorter than the 10000 ms used
        // for adding records.
        return getUserCallRecord(tel91, startIndex, pageSize, name, hasMore, records, 6000, true);
    }

    public int getUserCallRecord(long tel91, int startIndex, int pageSize, String name, MutableBoolean hasMore, ArrayList<CallRecordInfo> records, int timeoutMills, boolean retry) {
        return __unpackGetUserCallRecord(
            invoke("CallRecordSrv", "getUserCallRecord", __packGetUserCallRecord(tel91, startIndex, pageSize, name), timeoutMills, retry), hasMore, records);
    }

    public boolean async_getUserCallRecord(long tel91, int startIndex, int pageSize, String name, GetUserCallRecordCallback callback) {
        return async_getUserCallRecord(tel91, startIndex, pageSize, name, callback, 6000, true);
    }

    public boolean async_getUserCallRecord(long tel91, int startIndex, int pageSize, String name, GetUserCallRecordCallback callback, int timeoutMills, boolean retry) {
        return asyncCall("CallRecordSrv", "getUserCallRecord", __packGetUserCallRecord(tel91, startIndex, pageSize, name), callback, timeoutMills, retry);
    }
}
