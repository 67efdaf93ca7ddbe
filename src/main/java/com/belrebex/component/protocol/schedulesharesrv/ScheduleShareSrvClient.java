/*
 * Client-side calls for a remote schedule-sharing service ("ScheduleShareSrv"). Each operation has
 * four parts: a static pack method that builds a byte array of fixed size from the arguments; a
 * static unpack method that turns a ResponseNode into an int result and fills caller-supplied
 * output objects; a synchronous wrapper that passes the packed bytes to the inherited invoke and
 * hands the reply straight to the unpack method; and an asynchronous wrapper that passes the same
 * bytes and a callback to asyncCall without unpacking anything itself. The pack and unpack methods
 * are static and hold no state; the one shared instance comes from get().
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public operation comes in pairs of overloads: the short form fills in a timeout of 10000
 * and isKeyOrder true, and the long form takes both from the caller.
 */
public class ScheduleShareSrvClient extends a_2 {
    /**
     * Held only while get() creates the instance; the fast path in get() reads uniqInstance
     * without taking it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * The field is volatile, so a thread that sees a non-null value on the lock-free fast path in
     * get() also sees the fully constructed object, as the Java memory model guarantees.
     */
    private static volatile ScheduleShareSrvClient uniqInstance = null;

    /**
     * Double-checked lazy creation: the first check avoids locking once the instance exists, and
     * the second check inside the lock covers threads that were waiting while another thread
     * created the instance.
     */
    public static ScheduleShareSrvClient get() {
        if( null != uniqInstance )
            return uniqInstance;

        uniqLock_.lock();
        // A second thread can get past the first check, block on the lock, and find the instance
        // already set here; it must unlock before returning, or no later caller could ever lock
        // again.
        if( null != uniqInstance ) {
            uniqLock_.unlock();
            return uniqInstance;
        }
        uniqInstance = new ScheduleShareSrvClient();
        uniqLock_.unlock();
        return uniqInstance;
    }


    /**
     * The constant 3 matches the three byte literals written below. The other two terms come from
     * uid and detail, so detail.size() must agree with what detail.packData writes for the array
     * to be filled exactly.
     */
    public static byte[] __packCreateScheduleShare(long uid,ScheduleShareDetail detail) {
        c_2 os = new c_2();
        byte[] ret = new byte[3+c_2.a(uid)+detail.size()];
        os.b(ret);
        // The leading literal equals the number of fields that follow (uid and detail). The same
        // pattern holds in every pack method here: 1 for a single id, 3 for three fields, 4 for
        // four.
        os.b( (byte)0x02 );
        os.b( (byte)0x02 );
        os.b(uid);
        // 0x06 comes before a packed detail object, while 0x02 comes before long and int values.
        // The unpack methods check the same byte values before reading fields of those kinds.
        os.b( (byte)0x06 );
        detail.packData(os);
        return ret;
    }

    /**
     * Result order: a nonzero retcode from the response is returned unchanged. Otherwise the value
     * read first from rspdata becomes the result, and the new id is then read into shareId. Any
     * read failure yields -90006 unless that first value was already nonzero.
     */
    public static int __unpackCreateScheduleShare(ResponseNode resp,d shareId) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        // This read replaces the transport retcode (known to be 0 here) with a result carried
        // inside the payload. A failure on this first read always gives -90006.
        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            // At least one field must follow the result; otherwise parsing stops with a length
            // error, which the catch below maps to a return code.
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // Expects 2, the same byte value the pack methods place before long values, so the
            // field must be of that kind before it is read into shareId.
            if ( !c_2.a(is.j().a,(byte) 2) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            // shareId is written only after both checks pass, so on any error path the caller's
            // object is left as it was.
            shareId.a(is.e());

            return ret;
        }
        catch( PackException outter ) {
            // If the payload result was nonzero, for example 5, and the fields after it are
            // missing, the caller gets 5 rather than -90006. The result read earlier takes
            // priority over a later parse failure.
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    public int createScheduleShare(long uid,ScheduleShareDetail detail,d shareId) {
        // Delegates with the defaults, a 10000 timeout and isKeyOrder true.
        return createScheduleShare( uid, detail,shareId, 10000, true );
    }

    public int createScheduleShare(long uid,ScheduleShareDetail detail,d shareId, int timeout, boolean isKeyOrder ) {
        // Packing happens before the call, so an argument problem such as a null detail surfaces
        // here before anything is sent.
        ResponseNode resp = invoke("ScheduleShareSrv", "createScheduleShare", __packCreateScheduleShare(uid, detail), timeout, isKeyOrder);
        return __unpackCreateScheduleShare(resp, shareId);
    }

    public boolean async_createScheduleShare(long uid, ScheduleShareDetail detail, CreateScheduleShareCallback callback) {
        return async_createScheduleShare(uid, detail,callback, 10000, true );
    }

    /**
     * Only the request is built here. Turning the reply into a result is left to asyncCall and the
     * callback, and the boolean returned is whatever asyncCall reports.
     */
    public boolean async_createScheduleShare(long uid, ScheduleShareDetail detail, CreateScheduleShareCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "createScheduleShare", __packCreateScheduleShare(uid, detail),callback, timeout, isKeyOrder );
    }

    /**
     * 4 matches the four byte literals below: the field count 0x03 and one marker before each of
     * uid, targetId and detail.
     */
    public static byte[] __packAddScheduleShare(long uid,long targetId,ScheduleShareDetail detail) {
        c_2 os = new c_2();
        byte[] ret = new byte[4+c_2.a(uid)+c_2.a(targetId)+detail.size()];
        os.b(ret);
        os.b( (byte)0x03 );
        os.b( (byte)0x02 );
        os.b(uid);
        os.b( (byte)0x02 );
        os.b(targetId);
        os.b( (byte)0x06 );
        detail.packData(os);
        return ret;
    }

    /**
     * This operation returns only a result code. There are no output fields to check, so the value
     * read from the payload is returned as is.
     */
    public static int __unpackAddScheduleShare(ResponseNode resp) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            // A payload too short to hold the result value maps to -90006, the same code the other
            // unpack methods use for unreadable data.
            return -90006;
        }
        return ret;
    }

    public int addScheduleShare(long uid,long targetId,ScheduleShareDetail detail) {
        return addScheduleShare( uid, targetId,detail, 10000, true );
    }

    public int addScheduleShare(long uid,long targetId,ScheduleShareDetail detail, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "addScheduleShare", __packAddScheduleShare(uid, targetId,detail), timeout, isKeyOrder);
        return __unpackAddScheduleShare(resp);
    }

    public boolean async_addScheduleShare(long uid, long targetId,ScheduleShareDetail detail, AddScheduleShareCallback callback) {
        return async_addScheduleShare(uid, targetId,detail,callback, 10000, true );
    }

    public boolean async_addScheduleShare(long uid, long targetId,ScheduleShareDetail detail, AddScheduleShareCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "addScheduleShare", __packAddScheduleShare(uid, targetId,detail),callback, timeout, isKeyOrder );
    }

    /**
     * Same layout as the create request, but the first long is the id of the share to change
     * rather than a user id.
     */
    public static byte[] __packModScheduleSharedetail(long shareId,ScheduleShareDetail detail) {
        c_2 os = new c_2();
        byte[] ret = new byte[3+c_2.a(shareId)+detail.size()];
        os.b(ret);
        os.b( (byte)0x02 );
        os.b( (byte)0x02 );
        os.b(shareId);
        os.b( (byte)0x06 );
        detail.packData(os);
        return ret;
    }

    /**
     * Like the add reply, this carries only a result code, so no field-count or kind checks
     * follow.
     */
    public static int __unpackModScheduleSharedetail(ResponseNode resp) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }
        return ret;
    }

    public int modScheduleSharedetail(long shareId,ScheduleShareDetail detail) {
        return modScheduleSharedetail( shareId, detail, 10000, true );
    }

    public int modScheduleSharedetail(long shareId,ScheduleShareDetail detail, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "modScheduleSharedetail", __packModScheduleSharedetail(shareId, detail), timeout, isKeyOrder);
        return __unpackModScheduleSharedetail(resp);
    }

    public boolean async_modScheduleSharedetail(long shareId, ScheduleShareDetail detail, ModScheduleSharedetailCallback callback) {
        return async_modScheduleSharedetail(shareId, detail,callback, 10000, true );
    }

    public boolean async_modScheduleSharedetail(long shareId, ScheduleShareDetail detail, ModScheduleSharedetailCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "modScheduleSharedetail", __packModScheduleSharedetail(shareId, detail),callback, timeout, isKeyOrder );
    }

    /**
     * 2 matches the count byte 0x01 plus the 0x02 marker before shareId.
     */
    public static byte[] __packDelScheduleShare(long shareId) {
        c_2 os = new c_2();
        byte[] ret = new byte[2+c_2.a(shareId)];
        os.b(ret);
        os.b( (byte)0x01 );
        os.b( (byte)0x02 );
        os.b(shareId);
        return ret;
    }

    /**
     * Same result-only handling as the add and modify replies.
     */
    public static int __unpackDelScheduleShare(ResponseNode resp) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }
        return ret;
    }

    /**
     * Deletes one share by id, with the default timeout and ordering.
     */
    public int delScheduleShare(long shareId) {
        return delScheduleShare( shareId, 10000, true );
    }

    public int delScheduleShare(long shareId, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "delScheduleShare", __packDelScheduleShare(shareId), timeout, isKeyOrder);
        return __unpackDelScheduleShare(resp);
    }

    public boolean async_delScheduleShare(long shareId, DelScheduleShareCallback callback) {
        return async_delScheduleShare(shareId,callback, 10000, true );
    }

    public boolean async_delScheduleShare(long shareId, DelScheduleShareCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "delScheduleShare", __packDelScheduleShare(shareId),callback, timeout, isKeyOrder );
    }

    /**
     * The length is computed in a first pass over the list, then the same list is written in a
     * second pass. The list must not change between the two passes, or the array size will not
     * match what is written.
     */
    public static byte[] __packDelScheduleShares(ArrayList<Long> shareIds) {
        c_2 os = new c_2();
        int len;
        // A null list is sent as an empty one: 4 covers the three literal bytes plus the single
        // 0x00 written in place of the size.
        if( shareIds == null )
            len = 4;
        else {
            // 3 covers the literals 0x01, 0x04 and 0x02. The remaining terms come from the list
            // size and from each id, so a list with two ids adds one size term and two id terms.
            len = 3+c_2.c( shareIds.size() );
            for( int len_idx_1 = 0; len_idx_1 < shareIds.size(); len_idx_1++ ) {
                len += c_2.a( shareIds.get(len_idx_1).longValue() );
            }
        }
        byte[] ret = new byte[len];
        os.b(ret);
        os.b( (byte)0x01 );
        // 0x04 comes before a list; in the replies, the same value is checked before a list of
        // infos is read.
        os.b( (byte)0x04 );
        os.b( (byte)0x02 );
        // Must follow the same null branch as the length computation above, so that the 4-byte
        // array is filled exactly.
        if( shareIds == null )
            os.b( (byte)0x00);
        else {
            // The list size is passed first and each id follows in list order. A null element
            // would throw when longValue is called.
            os.d( shareIds.size());
            for( int ret_idx_1 = 0; ret_idx_1 < shareIds.size(); ret_idx_1++ ) {
                os.b( shareIds.get(ret_idx_1).longValue() );
            }
        }
        return ret;
    }

    /**
     * Result-only reply; the batch delete reports a single code, not one per id.
     */
    public static int __unpackDelScheduleShares(ResponseNode resp) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }
        return ret;
    }

    /**
     * A null shareIds is accepted and packed as an empty list.
     */
    public int delScheduleShares(ArrayList<Long> shareIds) {
        return delScheduleShares( shareIds, 10000, true );
    }

    public int delScheduleShares(ArrayList<Long> shareIds, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "delScheduleShares", __packDelScheduleShares(shareIds), timeout, isKeyOrder);
        return __unpackDelScheduleShares(resp);
    }

    public boolean async_delScheduleShares(ArrayList<Long> shareIds, DelScheduleSharesCallback callback) {
        return async_delScheduleShares(shareIds,callback, 10000, true );
    }

    public boolean async_delScheduleShares(ArrayList<Long> shareIds, DelScheduleSharesCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "delScheduleShares", __packDelScheduleShares(shareIds),callback, timeout, isKeyOrder );
    }

    /**
     * Request layout is identical to delScheduleShare; only the operation name passed to invoke
     * tells the two apart.
     */
    public static byte[] __packGetScheduleSharedetail(long shareId) {
        c_2 os = new c_2();
        byte[] ret = new byte[2+c_2.a(shareId)];
        os.b(ret);
        os.b( (byte)0x01 );
        os.b( (byte)0x02 );
        os.b(shareId);
        return ret;
    }

    /**
     * Same result and error order as the create reply, but the single field must be a packed
     * ScheduleShareInfo, which is unpacked into info.
     */
    public static int __unpackGetScheduleSharedetail(ResponseNode resp,ScheduleShareInfo info) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // 6 is the value the pack methods place before a packed detail object, so a reply
            // whose first field is of another kind is rejected before info is touched.
            if ( !c_2.a(is.j().a,(byte) 6) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            if( info == null )
                info = new ScheduleShareInfo();
            // unpackData reads the object's own fields from the stream. If it throws part-way,
            // info can be left partly filled while the method returns an error code.
            info.unpackData(is);
            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * info is an output argument, and the caller reads the result from it after a 0 return.
     */
    public int getScheduleSharedetail(long shareId,ScheduleShareInfo info) {
        return getScheduleSharedetail( shareId, info, 10000, true );
    }

    public int getScheduleSharedetail(long shareId,ScheduleShareInfo info, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getScheduleSharedetail", __packGetScheduleSharedetail(shareId), timeout, isKeyOrder);
        return __unpackGetScheduleSharedetail(resp, info);
    }

    public boolean async_getScheduleSharedetail(long shareId, GetScheduleSharedetailCallback callback) {
        return async_getScheduleSharedetail( shareId, callback, 10000, true );
    }

    public boolean async_getScheduleSharedetail(long shareId, GetScheduleSharedetailCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getScheduleSharedetail", __packGetScheduleSharedetail(shareId),callback, timeout, isKeyOrder );
    }

    /**
     * Built exactly like the batch delete request, with the same handling of a null list.
     */
    public static byte[] __packGetScheduleSharedetails(ArrayList<Long> shareIds) {
        c_2 os = new c_2();
        int len;
        if( shareIds == null )
            len = 4;
        else {
            len = 3+c_2.c( shareIds.size() );
            for( int len_idx_1 = 0; len_idx_1 < shareIds.size(); len_idx_1++ ) {
                len += c_2.a( shareIds.get(len_idx_1).longValue() );
            }
        }
        byte[] ret = new byte[len];
        os.b(ret);
        os.b( (byte)0x01 );
        os.b( (byte)0x04 );
        os.b( (byte)0x02 );
        if( shareIds == null )
            os.b( (byte)0x00);
        else {
            os.d( shareIds.size());
            for( int ret_idx_1 = 0; ret_idx_1 < shareIds.size(); ret_idx_1++ ) {
                os.b( shareIds.get(ret_idx_1).longValue() );
            }
        }
        return ret;
    }

    /**
     * On success, each id and its info from the reply are added to infos. The map is not cleared
     * first, so entries the caller already had stay unless the reply holds the same key.
     */
    public static int __unpackGetScheduleSharedetails(ResponseNode resp,java.util.TreeMap<Long,ScheduleShareInfo> infos) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // Expects 5, the value used here for a keyed collection, where the list reply methods
            // expect 4.
            if ( !c_2.a(is.j().a,(byte) 5) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            int infos_size_1 = is.g();
            // Rejects negative counts and counts above 10485760 (10 × 1024 × 1024) before the loop
            // starts, so a corrupt count cannot drive a huge or negative iteration.
            if( infos_size_1 > 10485760 || infos_size_1 <0)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            for( int infos_idx_1 = 0; infos_idx_1 < infos_size_1; infos_idx_1++ ) {
                // Each entry is read as a long key followed by a packed ScheduleShareInfo, in that
                // order.
                Long infos_key_1 = new Long(is.e()) ;
                ScheduleShareInfo infos_val_2 = new ScheduleShareInfo();
                infos_val_2.unpackData(is);
                // TreeMap.put replaces the value for a key that is already present, so a repeated
                // id in the reply keeps its last info. Entries added before a failure stay in the
                // map.
                infos.put(infos_key_1, infos_val_2);
            }

            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * Results come back in infos keyed by share id, in the TreeMap's ascending key order rather
     * than the order of shareIds.
     */
    public int getScheduleSharedetails(ArrayList<Long> shareIds,java.util.TreeMap<Long,ScheduleShareInfo> infos) {
        return getScheduleSharedetails( shareIds, infos, 10000, true );
    }

    public int getScheduleSharedetails(ArrayList<Long> shareIds,java.util.TreeMap<Long,ScheduleShareInfo> infos, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getScheduleSharedetails", __packGetScheduleSharedetails(shareIds), timeout, isKeyOrder);
        return __unpackGetScheduleSharedetails(resp, infos);
    }

    public boolean async_getScheduleSharedetails(ArrayList<Long> shareIds, GetScheduleSharedetailsCallback callback) {
        return async_getScheduleSharedetails( shareIds, callback, 10000, true );
    }

    public boolean async_getScheduleSharedetails(ArrayList<Long> shareIds, GetScheduleSharedetailsCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getScheduleSharedetails", __packGetScheduleSharedetails(shareIds),callback, timeout, isKeyOrder );
    }

    /**
     * 5 covers the count byte 0x04 plus one marker per field. 0x03 comes before the String time,
     * and 0x02 comes before uid, lastId and count.
     */
    public static byte[] __packGetScheduleSharedetailList(long uid,String time,long lastId,int count) {
        c_2 os = new c_2();
        byte[] ret = new byte[5+c_2.a(uid)+c_2.b(time)+c_2.a(lastId)+c_2.c(count)];
        os.b(ret);
        os.b( (byte)0x04 );
        os.b( (byte)0x02 );
        os.b(uid);
        os.b( (byte)0x03 );
        os.c(time);
        os.b( (byte)0x02 );
        os.b(lastId);
        os.b( (byte)0x02 );
        // count is written last, after lastId, and the server reads the fields in this order.
        os.d(count);
        return ret;
    }

    /**
     * The reply must hold two fields after the result: a value handed to total, then a list of
     * infos appended to the caller's list.
     */
    public static int __unpackGetScheduleSharedetailList(ResponseNode resp,com.belrebex.component.aace.d.c_2 total,ArrayList<ScheduleShareInfo> infos) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            // Needs two fields here, unlike the single-field replies, because both total and infos
            // must be present.
            if( is.c() <2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if ( !c_2.a(is.j().a,(byte) 2) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            // total is set before the list is checked, so if the list is malformed the caller can
            // have total updated while the method returns an error code.
            total.a(is.g());

            // The second field must carry 4, the list marker, rather than the 5 used for the keyed
            // replies.
            if ( !c_2.a(is.j().a,(byte) 4) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            int infos_size_1 = is.g();
            if( infos_size_1 > 10485760 || infos_size_1 <0)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // Grows the caller's list once for the announced count, and only after the count has
            // passed the bounds check above.
            infos.ensureCapacity(infos_size_1);
            for( int infos_idx_1 = 0; infos_idx_1 < infos_size_1; infos_idx_1++ ) {
                ScheduleShareInfo infos_val_2 = new ScheduleShareInfo();
                infos_val_2.unpackData(is);
                // Items are appended, never inserted, so anything already in infos stays ahead of
                // the new entries.
                infos.add(infos_val_2);
            }

            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * lastId and count are passed through unchanged; the client does not check them.
     */
    public int getScheduleSharedetailList(long uid,String time,long lastId,int count,com.belrebex.component.aace.d.c_2 total,ArrayList<ScheduleShareInfo> infos) {
        return getScheduleSharedetailList( uid, time, lastId, count,total, infos, 10000, true );
    }

    public int getScheduleSharedetailList(long uid,String time,long lastId,int count,com.belrebex.component.aace.d.c_2 total,ArrayList<ScheduleShareInfo> infos, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getScheduleSharedetailList", __packGetScheduleSharedetailList(uid, time, lastId, count), timeout, isKeyOrder);
        return __unpackGetScheduleSharedetailList(resp, total, infos);
    }

    public boolean async_getScheduleSharedetailList(long uid, String time, long lastId, int count, GetScheduleSharedetailListCallback callback) {
        return async_getScheduleSharedetailList( uid, time, lastId, count,callback, 10000, true );
    }

    public boolean async_getScheduleSharedetailList(long uid, String time, long lastId, int count, GetScheduleSharedetailListCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getScheduleSharedetailList", __packGetScheduleSharedetailList( uid, time, lastId, count),callback, timeout, isKeyOrder );
    }

    /**
     * 3 covers the count byte 0x02, the 0x02 before uid and the 0x03 before time.
     */
    public static byte[] __packGetNearestScheduleSharedetail(long uid,String time) {
        c_2 os = new c_2();
        byte[] ret = new byte[3+c_2.a(uid)+c_2.b(time)];
        os.b(ret);
        os.b( (byte)0x02 );
        os.b( (byte)0x02 );
        os.b(uid);
        os.b( (byte)0x03 );
        os.c(time);
        return ret;
    }

    /**
     * Same handling as getScheduleSharedetail's reply: a single packed ScheduleShareInfo after the
     * result, checked against 6 first.
     */
    public static int __unpackGetNearestScheduleSharedetail(ResponseNode resp,ScheduleShareInfo info) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if ( !c_2.a(is.j().a,(byte) 6) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            if( info == null )
                info = new ScheduleShareInfo();
            info.unpackData(is);
            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * info is an output argument, filled only when the reply parses cleanly.
     */
    public int getNearestScheduleSharedetail(long uid,String time,ScheduleShareInfo info) {
        return getNearestScheduleSharedetail( uid, time,info, 10000, true );
    }

    public int getNearestScheduleSharedetail(long uid,String time,ScheduleShareInfo info, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getNearestScheduleSharedetail", __packGetNearestScheduleSharedetail(uid, time), timeout, isKeyOrder);
        return __unpackGetNearestScheduleSharedetail(resp, info);
    }

    public boolean async_getNearestScheduleSharedetail(long uid, String time, GetNearestScheduleSharedetailCallback callback) {
        return async_getNearestScheduleSharedetail(uid, time,callback, 10000, true );
    }

    public boolean async_getNearestScheduleSharedetail(long uid, String time, GetNearestScheduleSharedetailCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getNearestScheduleSharedetail", __packGetNearestScheduleSharedetail(uid, time),callback, timeout, isKeyOrder );
    }

    /**
     * 4 covers the count byte 0x03 plus one marker each for uid, begin and end; both strings are
     * preceded by 0x03.
     */
    public static byte[] __packGetMonthStatus(long uid,String begin,String end) {
        c_2 os = new c_2();
        byte[] ret = new byte[4+c_2.a(uid)+c_2.b(begin)+c_2.b(end)];
        os.b(ret);
        os.b( (byte)0x03 );
        os.b( (byte)0x02 );
        os.b(uid);
        os.b( (byte)0x03 );
        os.c(begin);
        os.b( (byte)0x03 );
        os.c(end);
        return ret;
    }

    /**
     * Same keyed-map decoding as getScheduleSharedetails, but the values are DayStatus objects.
     * Entries are added to statuses without clearing it first.
     */
    public static int __unpackGetMonthStatus(ResponseNode resp,java.util.TreeMap<Long,DayStatus> statuses) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if ( !c_2.a(is.j().a,(byte) 5) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            int statuses_size_1 = is.g();
            // The same 10485760 upper bound and negative-count check apply as for the other
            // collections.
            if( statuses_size_1 > 10485760 || statuses_size_1 <0)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            for( int statuses_idx_1 = 0; statuses_idx_1 < statuses_size_1; statuses_idx_1++ ) {
                Long statuses_key_1 = new Long(is.e()) ;
                DayStatus statuses_val_2 = new DayStatus();
                statuses_val_2.unpackData(is);
                // A repeated key in the reply replaces the earlier DayStatus for that key.
                statuses.put(statuses_key_1, statuses_val_2);
            }

            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * begin and end are sent as strings exactly as given; the client does not parse or validate
     * them.
     */
    public int getMonthStatus(long uid,String begin,String end,java.util.TreeMap<Long,DayStatus> statuses) {
        return getMonthStatus( uid, begin, end,statuses, 10000, true );
    }

    public int getMonthStatus(long uid,String begin,String end,java.util.TreeMap<Long,DayStatus> statuses, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getMonthStatus", __packGetMonthStatus(uid, begin, end), timeout, isKeyOrder);
        return __unpackGetMonthStatus(resp, statuses);
    }

    public boolean async_getMonthStatus(long uid, String begin, String end, GetMonthStatusCallback callback) {
        return async_getMonthStatus( uid, begin, end,callback, 10000, true );
    }

    public boolean async_getMonthStatus(long uid, String begin, String end, GetMonthStatusCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getMonthStatus", __packGetMonthStatus(uid, begin, end),callback, timeout, isKeyOrder );
    }

    /**
     * Same two-field layout as the nearest-detail request, with day in place of time.
     */
    public static byte[] __packGetDayScheduleSharedetailList(long uid,String day) {
        c_2 os = new c_2();
        byte[] ret = new byte[3+c_2.a(uid)+c_2.b(day)];
        os.b(ret);
        os.b( (byte)0x02 );
        os.b( (byte)0x02 );
        os.b(uid);
        os.b( (byte)0x03 );
        os.c(day);
        return ret;
    }

    /**
     * Same list decoding as getScheduleSharedetailList's second field, but the list is the only
     * field and no total is read.
     */
    public static int __unpackGetDayScheduleSharedetailList(ResponseNode resp,ArrayList<ScheduleShareInfo> infos) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }

        try {
            if( is.c() <1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if ( !c_2.a(is.j().a,(byte) 4) )
                throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
            int infos_size_1 = is.g();
            if( infos_size_1 > 10485760 || infos_size_1 <0)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // Called only after the size check, so a rejected count never triggers the allocation.
            infos.ensureCapacity(infos_size_1);
            for( int infos_idx_1 = 0; infos_idx_1 < infos_size_1; infos_idx_1++ ) {
                ScheduleShareInfo infos_val_2 = new ScheduleShareInfo();
                infos_val_2.unpackData(is);
                infos.add(infos_val_2);
            }

            return ret;
        }
        catch( PackException outter ) {
            if( ret != 0 )
                return ret;
            return -90006;
        }
    }

    /**
     * The day's infos are appended to the caller's list, which is not cleared first.
     */
    public int getDayScheduleSharedetailList(long uid,String day,ArrayList<ScheduleShareInfo> infos) {
        return getDayScheduleSharedetailList( uid, day,infos, 10000, true );
    }

    public int getDayScheduleSharedetailList(long uid,String day,ArrayList<ScheduleShareInfo> infos, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "getDayScheduleSharedetailList", __packGetDayScheduleSharedetailList(uid, day), timeout, isKeyOrder);
        return __unpackGetDayScheduleSharedetailList(resp, infos);
    }

    public boolean async_getDayScheduleSharedetailList(long uid, String day, GetDayScheduleSharedetailListCallback callback) {
        return async_getDayScheduleSharedetailList(uid, day,callback, 10000, true );
    }

    public boolean async_getDayScheduleSharedetailList(long uid, String day, GetDayScheduleSharedetailListCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "getDayScheduleSharedetailList", __packGetDayScheduleSharedetailList(uid, day),callback, timeout, isKeyOrder );
    }

    /**
     * Same single-id layout as the delete and get-detail requests; only the operation name sent
     * with it differs.
     */
    public static byte[] __packClearUpdateFlag(long shareId) {
        c_2 os = new c_2();
        byte[] ret = new byte[2+c_2.a(shareId)];
        os.b(ret);
        os.b( (byte)0x01 );
        os.b( (byte)0x02 );
        os.b(shareId);
        return ret;
    }

    /**
     * Result-only reply, handled like the other operations that return no data.
     */
    public static int __unpackClearUpdateFlag(ResponseNode resp) {
        int ret = resp.getRetcode();
        if( ret != 0 )
            return ret;

        c_2 is = new c_2();
        is.a( resp.getRspdata() );

        try {
            ret = is.g();
        }
        catch(PackException ex) {
            return -90006;
        }
        return ret;
    }

    /**
     * Uses the default timeout of 10000 and ordering flag true, like every short overload here.
     */
    public int clearUpdateFlag(long shareId) {
        return clearUpdateFlag( shareId, 10000, true );
    }

    /**
     * Unlike the get operations, there is no output argument; the int from the unpack method is
     * the whole result.
     */
    public int clearUpdateFlag(long shareId, int timeout, boolean isKeyOrder ) {
        ResponseNode resp = invoke("ScheduleShareSrv", "clearUpdateFlag", __packClearUpdateFlag(shareId), timeout, isKeyOrder);
        return __unpackClearUpdateFlag(resp);
    }

    public boolean async_clearUpdateFlag(long shareId, ClearUpdateFlagCallback callback) {
        return async_clearUpdateFlag(shareId,callback, 10000, true );
    }

    /**
     * The reply is left to asyncCall and the callback; the boolean only reports what asyncCall
     * returns.
     */
    public boolean async_clearUpdateFlag(long shareId, ClearUpdateFlagCallback callback, int timeout, boolean isKeyOrder ) {
        return asyncCall("ScheduleShareSrv", "clearUpdateFlag", __packClearUpdateFlag(shareId),callback, timeout, isKeyOrder );
    }

}
