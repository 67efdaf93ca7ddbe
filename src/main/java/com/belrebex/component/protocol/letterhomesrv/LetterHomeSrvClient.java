/*
 * Client side of the LetterHomeSrv service: each of seven operations has a static pack method that
 * turns its arguments into a byte array, and a static unpack method that turns a ResponseNode into
 * a result code and fills caller-supplied outputs. Each operation also has a blocking call built
 * on invoke and an async call built on asyncCall; the async callback class decodes with the same
 * unpack method. One shared instance is handed out by get(). A non-zero transport retcode is
 * returned as is; otherwise the first value in the reply body is the result, and -90006 marks a
 * body that could not be read.
 */
package com.belrebex.component.protocol.letterhomesrv;

import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.component.protocol.letterhomestruct.LetterHomePaper;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeStamp;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LetterHomeSrvClient extends a_2 {

	/**
	 * Guards only the first creation of uniqInstance in get(); it is never taken once the instance
	 * exists.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * volatile, so a thread that reads a non-null reference without the lock also sees a fully
	 * constructed object.
	 */
	private static volatile LetterHomeSrvClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the unlocked read is the fast path, and the second check under
	 * the lock stops two threads that both saw null from each building an instance.
	 */
	public static LetterHomeSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new LetterHomeSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	// packer for getLetterSetting

	public static byte[] __packGetLetterSetting(final long arg0) {
		c_2 __pk = new c_2();
		// The buffer is allocated before any writing, so the constant must count every single byte
		// written below: here 2 is the leading byte plus one tag byte, and the remaining term
		// comes from arg0. Adding a field means adding its tag byte to the constant and its size
		// term to the sum.
		byte[] __tmpBuf = new byte[2 + c_2.a(arg0)];
		__pk.b(__tmpBuf);
		// The leading byte equals the number of fields that follow (1 here), and each field is
		// preceded by a tag byte, the kind of byte the unpack methods compare against.
		__pk.b((byte) 1);
		__pk.b((byte) 2);
		__pk.b(arg0);
		return __tmpBuf;
	}

	/**
	 * Fills arg0 and arg1 by appending, without clearing them first, so a reused list keeps its
	 * old elements; on a read error they may hold only part of the reply.
	 */
	public static int __unpackGetLetterSetting(ResponseNode rspNode, final ArrayList<LetterHomePaper> arg0,
			final ArrayList<LetterHomeStamp> arg1, final e arg2) {
		int __retcode = rspNode.getRetcode();
		// A non-zero transport retcode is returned unchanged and the body is never read, so every
		// output stays as the caller passed it.
		if (0 != __retcode) {
			return __retcode;
		}

		// -90006 is the unreadable-body code; it survives only if the first read below fails.
		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			// The first value read from the body becomes the returned result code, ahead of all
			// output fields.
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			// The 3 matches the three outputs read below (two lists and a string); anything less
			// is rejected as a length error before reading.
			if (__pk.c() < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// Each field must carry the expected tag byte; a mismatch aborts with a type error
			// before any data for that field is read.
			if (!c_2.a(__pk.j().a, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			int __sz00 = __pk.g();
			// The element count is bounded to 0..10,485,760 (10 * 1024 * 1024) before
			// ensureCapacity, so a negative or oversized count from the body fails as a length
			// error instead of driving an allocation.
			if (__sz00 > 10 * 1024 * 1024 || __sz00 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			arg0.ensureCapacity(__sz00);
			for (int __fidx0 = 0; __fidx0 < __sz00; ++__fidx0) {
				LetterHomePaper __felem0 = new LetterHomePaper();
				// Each element reads its own fields from the shared __pk, so elements must be read
				// strictly in order and the next tag check sees the byte after the last element.
				__felem0.unpackData(__pk);
				arg0.add(__felem0);
			}

			if (!c_2.a(__pk.j().a, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			int __sz01 = __pk.g();
			if (__sz01 > 10 * 1024 * 1024 || __sz01 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			arg1.ensureCapacity(__sz01);
			for (int __fidx1 = 0; __fidx1 < __sz01; ++__fidx1) {
				LetterHomeStamp __felem1 = new LetterHomeStamp();
				__felem1.unpackData(__pk);
				arg1.add(__felem1);
			}

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg2.a(__pk.i());
		} catch (PackException ex) {
			// A read error keeps a non-zero result code, but a 0 code with a broken body becomes
			// -90006, so success is never reported for a partly read reply. Example: ret 0 and a
			// missing string tag gives -90006; ret 17 with the same failure gives 17.
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	/**
	 * Blocking form with the defaults used by every operation here: a 6000 ms timeout and sync set
	 * to true.
	 */
	public int getLetterSetting(final long arg0, final ArrayList<LetterHomePaper> arg1,
			final ArrayList<LetterHomeStamp> arg2, final e arg3) {
		return getLetterSetting(arg0, arg1, arg2, arg3, 6000, true);
	}

	public int getLetterSetting(final long arg0, final ArrayList<LetterHomePaper> arg1,
			final ArrayList<LetterHomeStamp> arg2, final e arg3, final int timeoutMs, final boolean sync) {
		byte[] req = __packGetLetterSetting(arg0);
		// The reply is decoded by the same unpack method that GetLetterSettingCallback uses, so
		// blocking and async callers see identical result codes.
		ResponseNode rsp = invoke("LetterHomeSrv", "getLetterSetting", req, timeoutMs, sync);
		return __unpackGetLetterSetting(rsp, arg1, arg2, arg3);
	}

	public boolean async_getLetterSetting(final long arg0, final GetLetterSettingCallback callback) {
		return async_getLetterSetting(arg0, callback, 6000, true);
	}

	/**
	 * Only the request is built and sent here; the boolean comes from asyncCall, and the reply
	 * data is decoded later by the callback's __process.
	 */
	public boolean async_getLetterSetting(final long arg0, final GetLetterSettingCallback callback,
			final int timeoutMs, final boolean sync) {

		byte[] req = __packGetLetterSetting(arg0);
		return asyncCall("LetterHomeSrv", "getLetterSetting", req, callback, timeoutMs, sync);
	}

	// packer for getLetterHomeList

	public static byte[] __packGetLetterHomeList(final long arg0, final int arg1, final int arg2) {
		c_2 __pk = new c_2();
		// 4 is the leading byte (3) plus three tag bytes; the buffer is 4 plus the size terms of
		// the long and the two ints.
		byte[] __tmpBuf = new byte[4 + c_2.a(arg0) + c_2.c(arg1) + c_2.c(arg2)];
		__pk.b(__tmpBuf);
		__pk.b((byte) 3);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 2);
		__pk.d(arg1);
		__pk.b((byte) 2);
		__pk.d(arg2);
		return __tmpBuf;
	}

	public static int __unpackGetLetterHomeList(ResponseNode rspNode,
			final com.belrebex.component.aace.d.a_2 arg0, final ArrayList<LetterHomeList> arg1, final e arg2) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			// Three outputs follow the result code, in this order: the flag holder, the list and
			// the string.
			if (__pk.c() < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// Tag 1 precedes the flag, the same tag __packModifyLetterDraft writes before its
			// boolean.
			if (!c_2.a(__pk.j().a, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg0.a(__pk.d());

			if (!c_2.a(__pk.j().a, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			int __sz00 = __pk.g();
			if (__sz00 > 10 * 1024 * 1024 || __sz00 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			arg1.ensureCapacity(__sz00);
			for (int __fidx0 = 0; __fidx0 < __sz00; ++__fidx0) {
				LetterHomeList __felem0 = new LetterHomeList();
				__felem0.unpackData(__pk);
				arg1.add(__felem0);
			}

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg2.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	public int getLetterHomeList(final long arg0, final int arg1, final int arg2,
			final com.belrebex.component.aace.d.a_2 arg3, final ArrayList<LetterHomeList> arg4, final e arg5) {
		return getLetterHomeList(arg0, arg1, arg2, arg3, arg4, arg5, 6000, true);
	}

	public int getLetterHomeList(final long arg0, final int arg1, final int arg2,
			final com.belrebex.component.aace.d.a_2 arg3, final ArrayList<LetterHomeList> arg4, final e arg5,
			final int timeoutMs, final boolean sync) {
		// arg0 to arg2 are packed into the request; arg3 to arg5 only receive the reply.
		byte[] req = __packGetLetterHomeList(arg0, arg1, arg2);
		ResponseNode rsp = invoke("LetterHomeSrv", "getLetterHomeList", req, timeoutMs, sync);
		return __unpackGetLetterHomeList(rsp, arg3, arg4, arg5);
	}

	public boolean async_getLetterHomeList(final long arg0, final int arg1, final int arg2,
			final GetLetterHomeListCallback callback) {
		return async_getLetterHomeList(arg0, arg1, arg2, callback, 6000, true);
	}

	public boolean async_getLetterHomeList(final long arg0, final int arg1, final int arg2,
			final GetLetterHomeListCallback callback, final int timeoutMs, final boolean sync) {

		byte[] req = __packGetLetterHomeList(arg0, arg1, arg2);
		return asyncCall("LetterHomeSrv", "getLetterHomeList", req, callback, timeoutMs, sync);
	}

	// packer for getLetterHomeInfo

	public static byte[] __packGetLetterHomeInfo(final long arg0, final long arg1) {
		c_2 __pk = new c_2();
		// 3 is the leading byte plus one tag byte for each of the two longs.
		byte[] __tmpBuf = new byte[3 + c_2.a(arg0) + c_2.a(arg1)];
		__pk.b(__tmpBuf);
		__pk.b((byte) 2);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 2);
		__pk.b(arg1);
		return __tmpBuf;
	}

	public static int __unpackGetLetterHomeInfo(ResponseNode rspNode, LetterHomeInfo arg0, final e arg1) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			// Two outputs follow the result code: the LetterHomeInfo and the string.
			if (__pk.c() < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// Tag 6 is the one the pack methods write before a nested struct's packData.
			if (!c_2.a(__pk.j().a, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A null arg0 is swapped for a local instance so unpackData still consumes the
			// struct's bytes and the string tag after it is read at the right position.
			if (arg0 == null) {
				arg0 = new LetterHomeInfo();
			}
			arg0.unpackData(__pk);

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg1.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	public int getLetterHomeInfo(final long arg0, final long arg1, final LetterHomeInfo arg2, final e arg3) {
		return getLetterHomeInfo(arg0, arg1, arg2, arg3, 6000, true);
	}

	public int getLetterHomeInfo(final long arg0, final long arg1, final LetterHomeInfo arg2, final e arg3,
			final int timeoutMs, final boolean sync) {
		byte[] req = __packGetLetterHomeInfo(arg0, arg1);
		ResponseNode rsp = invoke("LetterHomeSrv", "getLetterHomeInfo", req, timeoutMs, sync);
		return __unpackGetLetterHomeInfo(rsp, arg2, arg3);
	}

	public boolean async_getLetterHomeInfo(final long arg0, final long arg1, final GetLetterHomeInfoCallback callback) {
		return async_getLetterHomeInfo(arg0, arg1, callback, 6000, true);
	}

	public boolean async_getLetterHomeInfo(final long arg0, final long arg1, final GetLetterHomeInfoCallback callback,
			final int timeoutMs, final boolean sync) {

		byte[] req = __packGetLetterHomeInfo(arg0, arg1);
		return asyncCall("LetterHomeSrv", "getLetterHomeInfo", req, callback, timeoutMs, sync);
	}

	// packer for sendLetterHome

	public static byte[] __packSendLetterHome(final long arg0, final AddLetterHomeInfo arg1) {
		c_2 __pk = new c_2();
		// 3 is the leading byte plus two tag bytes; arg1.size() must match the bytes arg1.packData
		// writes, because the buffer is sized before writing.
		byte[] __tmpBuf = new byte[3 + c_2.a(arg0) + arg1.size()];
		__pk.b(__tmpBuf);
		__pk.b((byte) 2);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 6);
		arg1.packData(__pk);
		return __tmpBuf;
	}

	public static int __unpackSendLetterHome(ResponseNode rspNode, d arg0, final e arg1) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			if (__pk.c() < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// Layout identical to __unpackAddLetterHomeDraft: a tagged long into arg0, then the
			// string into arg1.
			if (!c_2.a(__pk.j().a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg0.a(__pk.e());

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg1.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	/**
	 * sendLetterHome and addLetterHomeDraft build byte-identical requests for the same arguments;
	 * only the method name given to invoke tells them apart.
	 */
	public int sendLetterHome(final long arg0, final AddLetterHomeInfo arg1, final d arg2, final e arg3) {
		return sendLetterHome(arg0, arg1, arg2, arg3, 6000, true);
	}

	public int sendLetterHome(final long arg0, final AddLetterHomeInfo arg1, final d arg2, final e arg3,
			final int timeoutMs, final boolean sync) {
		byte[] req = __packSendLetterHome(arg0, arg1);
		ResponseNode rsp = invoke("LetterHomeSrv", "sendLetterHome", req, timeoutMs, sync);
		return __unpackSendLetterHome(rsp, arg2, arg3);
	}

	public boolean async_sendLetterHome(final long arg0, final AddLetterHomeInfo arg1,
			final SendLetterHomeCallback callback) {
		return async_sendLetterHome(arg0, arg1, callback, 6000, true);
	}

	public boolean async_sendLetterHome(final long arg0, final AddLetterHomeInfo arg1,
			final SendLetterHomeCallback callback, final int timeoutMs, final boolean sync) {

		byte[] req = __packSendLetterHome(arg0, arg1);
		return asyncCall("LetterHomeSrv", "sendLetterHome", req, callback, timeoutMs, sync);
	}

	// packer for addLetterHomeDraft

	public static byte[] __packAddLetterHomeDraft(final long arg0, final AddLetterHomeInfo arg1) {
		c_2 __pk = new c_2();
		// Same sizing as __packSendLetterHome: leading byte, two tag bytes, the long's size term
		// and arg1.size().
		byte[] __tmpBuf = new byte[3 + c_2.a(arg0) + arg1.size()];
		__pk.b(__tmpBuf);
		__pk.b((byte) 2);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 6);
		arg1.packData(__pk);
		return __tmpBuf;
	}

	public static int __unpackAddLetterHomeDraft(ResponseNode rspNode, d arg0, final e arg1) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			if (__pk.c() < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!c_2.a(__pk.j().a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg0.a(__pk.e());

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg1.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	public int addLetterHomeDraft(final long arg0, final AddLetterHomeInfo arg1, final d arg2, final e arg3) {
		return addLetterHomeDraft(arg0, arg1, arg2, arg3, 6000, true);
	}

	public int addLetterHomeDraft(final long arg0, final AddLetterHomeInfo arg1, final d arg2, final e arg3,
			final int timeoutMs, final boolean sync) {
		byte[] req = __packAddLetterHomeDraft(arg0, arg1);
		ResponseNode rsp = invoke("LetterHomeSrv", "addLetterHomeDraft", req, timeoutMs, sync);
		return __unpackAddLetterHomeDraft(rsp, arg2, arg3);
	}

	public boolean async_addLetterHomeDraft(final long arg0, final AddLetterHomeInfo arg1,
			final AddLetterHomeDraftCallback callback) {
		return async_addLetterHomeDraft(arg0, arg1, callback, 6000, true);
	}

	public boolean async_addLetterHomeDraft(final long arg0, final AddLetterHomeInfo arg1,
			final AddLetterHomeDraftCallback callback, final int timeoutMs, final boolean sync) {

		byte[] req = __packAddLetterHomeDraft(arg0, arg1);
		return asyncCall("LetterHomeSrv", "addLetterHomeDraft", req, callback, timeoutMs, sync);
	}

	// packer for modifyLetterDraft

	public static byte[] __packModifyLetterDraft(final long arg0, final long arg1, final AddLetterHomeInfo arg2,
			final boolean arg3) {
		c_2 __pk = new c_2();
		// 6 is the leading byte, four tag bytes and one byte for the boolean, which has no size
		// term of its own; with arg2.size() of 20 the buffer is 26 plus the two long size terms.
		byte[] __tmpBuf = new byte[6 + c_2.a(arg0) + c_2.a(arg1) + arg2.size()];
		__pk.b(__tmpBuf);
		__pk.b((byte) 4);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 2);
		__pk.b(arg1);
		__pk.b((byte) 6);
		arg2.packData(__pk);
		// The boolean is written last, after the struct, so field order here is the wire order the
		// reply side of the call must match.
		__pk.b((byte) 1);
		__pk.a(arg3);
		return __tmpBuf;
	}

	public static int __unpackModifyLetterDraft(ResponseNode rspNode, final e arg0) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			// Only one output follows the result code: the string.
			if (__pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg0.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	/**
	 * arg3 is packed as the trailing boolean; arg4 alone receives the reply.
	 */
	public int modifyLetterDraft(final long arg0, final long arg1, final AddLetterHomeInfo arg2, final boolean arg3,
			final e arg4) {
		return modifyLetterDraft(arg0, arg1, arg2, arg3, arg4, 6000, true);
	}

	public int modifyLetterDraft(final long arg0, final long arg1, final AddLetterHomeInfo arg2, final boolean arg3,
			final e arg4, final int timeoutMs, final boolean sync) {
		byte[] req = __packModifyLetterDraft(arg0, arg1, arg2, arg3);
		ResponseNode rsp = invoke("LetterHomeSrv", "modifyLetterDraft", req, timeoutMs, sync);
		return __unpackModifyLetterDraft(rsp, arg4);
	}

	public boolean async_modifyLetterDraft(final long arg0, final long arg1, final AddLetterHomeInfo arg2,
			final boolean arg3, final ModifyLetterDraftCallback callback) {
		return async_modifyLetterDraft(arg0, arg1, arg2, arg3, callback, 6000, true);
	}

	public boolean async_modifyLetterDraft(final long arg0, final long arg1, final AddLetterHomeInfo arg2,
			final boolean arg3, final ModifyLetterDraftCallback callback, final int timeoutMs,
			final boolean sync) {

		byte[] req = __packModifyLetterDraft(arg0, arg1, arg2, arg3);
		return asyncCall("LetterHomeSrv", "modifyLetterDraft", req, callback, timeoutMs, sync);
	}

	// packer for deleteLetterDraft

	public static byte[] __packDeleteLetterDraft(final long arg0, final long arg1) {
		c_2 __pk = new c_2();
		// Same layout as __packGetLetterHomeInfo: a leading 2 and two tagged longs.
		byte[] __tmpBuf = new byte[3 + c_2.a(arg0) + c_2.a(arg1)];
		__pk.b(__tmpBuf);
		__pk.b((byte) 2);
		__pk.b((byte) 2);
		__pk.b(arg0);
		__pk.b((byte) 2);
		__pk.b(arg1);
		return __tmpBuf;
	}

	public static int __unpackDeleteLetterDraft(ResponseNode rspNode, final e arg0) {
		int __retcode = rspNode.getRetcode();
		if (0 != __retcode) {
			return __retcode;
		}

		int ret = -90006;

		c_2 __pk = new c_2();
		__pk.a(rspNode.getRspdata());

		try {
			ret = __pk.g();
		} catch (PackException ex) {
			return -90006;
		}

		try {
			// As in __unpackModifyLetterDraft, a single string follows the result code.
			if (__pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!c_2.a(__pk.j().a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			arg0.a(__pk.i());
		} catch (PackException ex) {
			return ret != 0 ? ret : -90006;
		}
		return ret;

	}

	public int deleteLetterDraft(final long arg0, final long arg1, final e arg2) {
		return deleteLetterDraft(arg0, arg1, arg2, 6000, true);
	}

	public int deleteLetterDraft(final long arg0, final long arg1, final e arg2, final int timeoutMs,
			final boolean sync) {
		byte[] req = __packDeleteLetterDraft(arg0, arg1);
		// The ResponseNode from invoke goes straight to __unpackDeleteLetterDraft, which
		// DeleteLetterDraftCallback also calls.
		ResponseNode rsp = invoke("LetterHomeSrv", "deleteLetterDraft", req, timeoutMs, sync);
		return __unpackDeleteLetterDraft(rsp, arg2);
	}

	public boolean async_deleteLetterDraft(final long arg0, final long arg1, final DeleteLetterDraftCallback callback) {
		return async_deleteLetterDraft(arg0, arg1, callback, 6000, true);
	}

	public boolean async_deleteLetterDraft(final long arg0, final long arg1, final DeleteLetterDraftCallback callback,
			final int timeoutMs, final boolean sync) {

		byte[] req = __packDeleteLetterDraft(arg0, arg1);
		return asyncCall("LetterHomeSrv", "deleteLetterDraft", req, callback, timeoutMs, sync);
	}

}
