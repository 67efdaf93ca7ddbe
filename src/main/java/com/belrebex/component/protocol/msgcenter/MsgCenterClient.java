/*
 * Client side of the "MsgCenter" service. Each operation has a static __pack method that builds
 * request bytes and a static __unpack method that turns a ResponseNode into an int status plus any
 * output holders. A blocking pair sends through invoke and unpacks the reply. An async pair hands
 * the same bytes and a callback to asyncCall. The callback classes call these same static __unpack
 * methods, so both paths decode identically. notifyMsg only packs and sends through notify, with
 * no response decoding, and get() lazily creates one shared instance.
 */
package com.belrebex.component.protocol.msgcenter;

import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MsgCenterClient extends a_2 {

	/**
	 * Double-checked locking: once uniqInstance is set, the unlocked read returns at once. The
	 * second null test under uniqLock_ stops two threads that both saw null from each building an
	 * instance.
	 */
	public static MsgCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		try {
			if (uniqInstance == null) {
				uniqInstance = new MsgCenterClient();
			}
		} finally {
			uniqLock_.unlock();
		}
		return uniqInstance;
	}

	public MsgCenterClient()
	{
	}

	/**
	 * The buffer is sized before writing. Constant 3 equals the three single-byte writes below,
	 * the leading 2 and one byte before each value, and the other terms cover devToken and
	 * platform. Adding or reordering a field means changing the size, the leading count and the
	 * writes together.
	 */
	public static byte[] __packUploadDevToken(String devToken, short platform) {
		c_2 __packer = new c_2();
		byte[] data = new byte[3 + c_2.b(devToken) + c_2.a(platform)];
		__packer.b(data);
		// The leading byte equals the number of values that follow, two here.
		__packer.b((byte)2);
		__packer.b((byte)3);
		__packer.c(devToken);
		__packer.b((byte)2);
		__packer.b(platform);
		return data;
	}

	/**
	 * A nonzero retcode is returned as is, without touching rspdata. Otherwise the result of g()
	 * on the unpacker becomes the status, and a PackException at that step yields -90006.
	 */
	public static int __unpackUploadDevToken(ResponseNode response) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {
			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		return __ret;
	}

	/**
	 * Blocking form with the defaults used throughout this class: timeout 10000 and isSync true.
	 */
	public int uploadDevToken(String argv0, short argv1) {
		return uploadDevToken(argv0, argv1, 10000, true);
	}

	/**
	 * The status comes only from __unpackUploadDevToken, so it is either the response's nonzero
	 * retcode, the decoded value, or -90006.
	 */
	public int uploadDevToken(String argv0, short argv1, int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "uploadDevToken", __packUploadDevToken(argv0, argv1), timeout, isSync);
		return __unpackUploadDevToken(response);
	}

	public boolean async_uploadDevToken(String argv0, short argv1, UploadDevTokenCallback callback) {
		return async_uploadDevToken(argv0, argv1, callback, 10000, true);
	}

	/**
	 * The returned boolean is asyncCall's. The int status reaches UploadDevTokenCallback.process
	 * later, decoded by the same __unpackUploadDevToken.
	 */
	public boolean async_uploadDevToken(String argv0, short argv1, UploadDevTokenCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "uploadDevToken", __packUploadDevToken(argv0, argv1), callback, timeout, isSync);
	}

	/**
	 * Constant 2 covers the leading count byte 1 and the single byte written before pushnum.
	 */
	public static byte[] __packUpdatePushNum(int pushnum) {
		c_2 __packer = new c_2();
		byte[] data = new byte[2 + c_2.c(pushnum)];
		__packer.b(data);
		__packer.b((byte)1);
		__packer.b((byte)2);
		__packer.d(pushnum);
		return data;
	}

	/**
	 * Decodes the same way as __unpackUploadDevToken: a nonzero retcode short-circuits, and a
	 * PackException on the first value gives -90006.
	 */
	public static int __unpackUpdatePushNum(ResponseNode response) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {
			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		return __ret;
	}

	public int updatePushNum(int argv0) {
		return updatePushNum(argv0, 10000, true);
	}

	public int updatePushNum(int argv0, int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "updatePushNum", __packUpdatePushNum(argv0), timeout, isSync);
		return __unpackUpdatePushNum(response);
	}

	public boolean async_updatePushNum(int argv0, UpdatePushNumCallback callback) {
		return async_updatePushNum(argv0, callback, 10000, true);
	}

	public boolean async_updatePushNum(int argv0, UpdatePushNumCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "updatePushNum", __packUpdatePushNum(argv0), callback, timeout, isSync);
	}

	public static byte[] __packGetOfflineMsgCount() {
		// no arguments: a single zero field count
		byte[] data = new byte[]{0};
		return data;
	}

	/**
	 * After the first value sets __ret, a second try reads the count into argv1. For that, c()
	 * must report at least 1 and the type check against 2 must pass, or a PackException is raised.
	 * This step runs even when __ret is nonzero. A failure here returns __ret if nonzero,
	 * otherwise -90006. For example, a first value of 0 with nothing after it gives -90006, while
	 * a first value of 7 with nothing after it gives 7 and leaves argv1 untouched.
	 */
	public static int __unpackGetOfflineMsgCount(ResponseNode response, com.belrebex.component.aace.d.c_2 argv1) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {

			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (__unpacker.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(__unpacker.j().a, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			argv1.a(__unpacker.g());
		} catch (PackException e) {
			return __ret != 0 ? __ret: -90006;
		}

		return __ret;
	}

	public int getOfflineMsgCount(com.belrebex.component.aace.d.c_2 argv0) {
		return getOfflineMsgCount(argv0, 10000, true);
	}

	/**
	 * argv0 is written only when decoding reaches the count, so its value means something only in
	 * that case.
	 */
	public int getOfflineMsgCount(com.belrebex.component.aace.d.c_2 argv0, int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "getOfflineMsgCount", __packGetOfflineMsgCount(), timeout, isSync);
		return __unpackGetOfflineMsgCount(response, argv0);
	}

	public boolean async_getOfflineMsgCount(GetOfflineMsgCountCallback callback) {
		return async_getOfflineMsgCount(callback, 10000, true);
	}

	/**
	 * There is no holder argument here; GetOfflineMsgCountCallback creates its own and passes the
	 * count to process.
	 */
	public boolean async_getOfflineMsgCount(GetOfflineMsgCountCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "getOfflineMsgCount", __packGetOfflineMsgCount(), callback, timeout, isSync);
	}

	/**
	 * startid and reqnum each follow a byte 2. Constant 3 is the leading count byte plus those two
	 * bytes.
	 */
	public static byte[] __packGetOfflineMessage(int startid, int reqnum) {
		c_2 __packer = new c_2();
		byte[] data = new byte[3 + c_2.c(startid) + c_2.c(reqnum)];
		__packer.b(data);
		__packer.b((byte)2);
		__packer.b((byte)2);
		__packer.d(startid);
		__packer.b((byte)2);
		__packer.d(reqnum);
		return data;
	}

	/**
	 * After the first value, at least two more entries must follow: a sequence checked against 4,
	 * then its length, then that many OfflineMsgRecord entries decoded by unpackData, then a value
	 * checked against 1 that is stored into more. Records are appended to argv2, which is never
	 * cleared. Any records added before a failure stay in the list while the call returns __ret or
	 * -90006.
	 */
	public static int __unpackGetOfflineMessage(ResponseNode response, ArrayList<OfflineMsgRecord> argv2, com.belrebex.component.aace.d.a_2 more) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {

			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (__unpacker.c() < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(__unpacker.j().a, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int __seqlen1 = __unpacker.g();
			// A length outside 0..10485760, such as -1 or 20000000, raises PACK_LENGTH_ERROR
			// before ensureCapacity can reserve space for it.
			if (__seqlen1 > 10*1024*1024 || __seqlen1 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			argv2.ensureCapacity(__seqlen1);
			for(int i0 = 0; i0 < __seqlen1; i0++) {
				// A new record per entry keeps the list elements distinct. A PackException from
				// unpackData ends the loop with the partial list kept.
				com.belrebex.component.protocol.msgstruct.OfflineMsgRecord __e2 = new com.belrebex.component.protocol.msgstruct.OfflineMsgRecord();
				__e2.unpackData(__unpacker);
				argv2.add(__e2);
			}
			if (!c_2.a(__unpacker.j().a, (byte)1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// more is set only after every record has decoded; on any earlier failure it keeps
			// whatever value it had.
			more.a(__unpacker.d());
		} catch (PackException e) {
			return __ret != 0 ? __ret: -90006;
		}

		return __ret;
	}

	public int getOfflineMessage(int argv0, int argv1, ArrayList<OfflineMsgRecord> argv2, com.belrebex.component.aace.d.a_2 more) {
		return getOfflineMessage(argv0, argv1, argv2, more, 10000, true);
	}

	/**
	 * argv2 and more are output parameters. Passing an empty list means it ends up holding only
	 * this call's records.
	 */
	public int getOfflineMessage(int argv0, int argv1, ArrayList<OfflineMsgRecord> argv2, com.belrebex.component.aace.d.a_2 more, int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "getOfflineMessage", __packGetOfflineMessage(argv0, argv1), timeout, isSync);
		return __unpackGetOfflineMessage(response, argv2, more);
	}

	public boolean async_getOfflineMessage(int argv0, int argv1, GetOfflineMessageCallback callback) {
		return async_getOfflineMessage(argv0, argv1, callback, 10000, true);
	}

	public boolean async_getOfflineMessage(int argv0, int argv1, GetOfflineMessageCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "getOfflineMessage", __packGetOfflineMessage(argv0, argv1), callback, timeout, isSync);
	}

	public static byte[] __packFinishGetOfflineMsg() {
		// no arguments: a single zero field count
		byte[] data = new byte[]{0};
		return data;
	}

	/**
	 * A status-only decoder like __unpackAckRecvMsg: a nonzero retcode wins, then the value from
	 * g(), or -90006 on a PackException.
	 */
	public static int __unpackFinishGetOfflineMsg(ResponseNode response) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {
			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		return __ret;
	}

	public int finishGetOfflineMsg() {
		return finishGetOfflineMsg(10000, true);
	}

	public int finishGetOfflineMsg(int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "finishGetOfflineMsg", __packFinishGetOfflineMsg(), timeout, isSync);
		return __unpackFinishGetOfflineMsg(response);
	}

	public boolean async_finishGetOfflineMsg(FinishGetOfflineMsgCallback callback) {
		return async_finishGetOfflineMsg(callback, 10000, true);
	}

	/**
	 * The status later reaches FinishGetOfflineMsgCallback.process through
	 * __unpackFinishGetOfflineMsg.
	 */
	public boolean async_finishGetOfflineMsg(FinishGetOfflineMsgCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "finishGetOfflineMsg", __packFinishGetOfflineMsg(), callback, timeout, isSync);
	}

	/**
	 * msgid follows a single byte 2. Constant 2 is the leading count byte plus that byte.
	 */
	public static byte[] __packAckRecvMsg(long msgid) {
		c_2 __packer = new c_2();
		byte[] data = new byte[2 + c_2.a(msgid)];
		__packer.b(data);
		__packer.b((byte)1);
		__packer.b((byte)2);
		__packer.b(msgid);
		return data;
	}

	public static int __unpackAckRecvMsg(ResponseNode response) {
		int __ret = response.getRetcode();
		if (__ret != 0) {
			return __ret;
		}

		c_2 __unpacker = new c_2();
		__unpacker.a(response.getRspdata());

		try {
			__ret = __unpacker.g();
		} catch (PackException e) {
			return -90006;
		}
		return __ret;
	}

	public int ackRecvMsg(long argv0) {
		return ackRecvMsg(argv0, 10000, true);
	}

	public int ackRecvMsg(long argv0, int timeout, boolean isSync) {
		ResponseNode response = invoke("MsgCenter", "ackRecvMsg", __packAckRecvMsg(argv0), timeout, isSync);
		return __unpackAckRecvMsg(response);
	}

	public boolean async_ackRecvMsg(long argv0, AckRecvMsgCallback callback) {
		return async_ackRecvMsg(argv0, callback, 10000, true);
	}

	public boolean async_ackRecvMsg(long argv0, AckRecvMsgCallback callback, int timeout, boolean isSync) {
		return asyncCall("MsgCenter", "ackRecvMsg", __packAckRecvMsg(argv0), callback, timeout, isSync);
	}

	/**
	 * The byte[] parameter is named data, so the output buffer is data1. The five values go out as
	 * appname, reqtype, data, msgid, timestamp, each preceded by 3, 2, 8, 2, 2 in turn. Constant 6
	 * is the leading count byte 5 plus those five bytes. MsgCenterInterface.__notifyMsg reads them
	 * in exactly this order and checks the same bytes, so both must change together.
	 */
	public static byte[] __packNotifyMsg(String appname, int reqtype, byte[] data, long msgid, long timestamp) {
		c_2 __packer = new c_2();
		byte[] data1 = new byte[6 + c_2.b(appname) + c_2.c(reqtype) + c_2.c(data) + c_2.a(msgid) + c_2.a(timestamp)];
		__packer.b(data1);
		__packer.b((byte)5);
		__packer.b((byte)3);
		__packer.c(appname);
		__packer.b((byte)2);
		__packer.d(reqtype);
		__packer.b((byte)8);
		__packer.d(data);
		__packer.b((byte)2);
		__packer.b(msgid);
		__packer.b((byte)2);
		__packer.b(timestamp);
		return data1;
	}

	public boolean notifyMsg(String argv0, int argv1, byte[] argv2, long argv3, long argv4) {
		return notifyMsg(argv0, argv1, argv2, argv3, argv4, true);
	}

	/**
	 * No response is decoded here; the boolean is notify's result. This is also why, unlike the
	 * other operations, there is no timeout parameter.
	 */
	public boolean notifyMsg(String argv0, int argv1, byte[] argv2, long argv3, long argv4, boolean isSync) {
		return notify("MsgCenter", "notifyMsg", __packNotifyMsg(argv0, argv1, argv2, argv3, argv4), isSync);
	}

/**
 * Guards only the first creation in get(); calls made after uniqInstance is set never take it.
 */
private static ReentrantLock uniqLock_ = new ReentrantLock();
/**
 * volatile makes the unlocked read in get() see a fully constructed instance once another thread
 * has assigned it.
 */
private static volatile MsgCenterClient uniqInstance = null;
}
