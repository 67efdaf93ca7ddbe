/*
 * Gives callers one shared client for the "FamilyCenter" service, with one set of methods per
 * remote operation. Each operation has a static pack method that builds the request bytes through
 * a c_2 instance. Where a reply is expected, a static unpack method turns the ResponseNode into an
 * int status and fills caller-supplied containers. A blocking method sends through the inherited
 * invoke and then unpacks, and an async variant hands the same bytes and a callback to asyncCall.
 * Notify operations only pack and send through notify, returning its boolean, and the only shared
 * state is the lazily created instance behind get().
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyRealation;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends a_2, whose invoke, asyncCall and notify methods carry every request. Each request names
 * the service "FamilyCenter" and passes the method name as a string.
 */
public class FamilyCenterClient extends a_2
{
	/**
	 * Held only while get() creates the first instance; later calls never touch it once the field
	 * is non-null.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Declared volatile so a thread that sees a non-null value on the unlocked first check in
	 * get() also sees the fully constructed object.
	 */
	private static volatile FamilyCenterClient uniqInstance = null;

	/**
	 * Returns the single client, created on first use by double-checked locking.
	 */
	public static FamilyCenterClient get()
	{
		// Fast path: after creation, callers return here without taking the lock.
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();

		// Second check under the lock. Two threads can both see null at the first check; the one
		// that locks second finds the instance here, releases the lock and returns it instead of
		// building another.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new FamilyCenterClient();
		uniqLock_.unlock();
		return uniqInstance;

	}

	/**
	 * The buffer length adds 2 to c_2.b(phone), one for each of the two single-byte pk.b calls
	 * that come before pk.c(phone). The length must match what is written, so adding a field means
	 * changing both the writes and this sum.
	 */
	public static byte[] __packGetUserFamily(String phone)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.b(phone) + 2];
		pk.b(request_packet);

		// In every packer here, the first byte equals the number of single-byte markers written
		// after it: 1 here, 4 in __packAddMember. A 2 always comes before a long or int value, and
		// a 3 before a string.
		pk.b((byte)1);
		pk.b((byte)3);
		pk.c(phone);

		return request_packet;
	}

	/**
	 * Status rules shared by the list unpackers. A nonzero retcode is returned at once. Otherwise
	 * the first value in the body becomes the result, and a failure reading it gives -90006.
	 * Entries are then parsed into map.
	 */
	public static int __unpackGetUserFamily(ResponseNode responseNodeObj, TreeMap<Long, Integer> map)
	{
		// A transport-level failure code returns before the body is touched, so map is left
		// exactly as the caller passed it.
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			// From here on result holds the service's own status, which may be nonzero even when a
			// list follows.
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			// The count and type checks throw PackException with code 3 or 5. The catch below
			// ignores those codes and returns only the status.
			if (pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = pk.g();
			// Rejects a negative count, or one above 10485760, before the loop runs, so a corrupt
			// count cannot drive an unbounded number of reads.
			if ((size > 10485760) || (size < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			for (int i = 0; i < size; i++) {
				// TreeMap keeps keys sorted, and a repeated key overwrites the earlier value.
				// Entries stored before a mid-loop failure stay in the map.
				map.put(new Long(pk.e()), new Integer(pk.g()));
			}
		} catch (PackException e) {
			// A nonzero service status outranks a parse failure. For example, body status 5
			// followed by a truncated list returns 5, while status 0 with the same truncation
			// returns -90006.
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	/**
	 * Uses timeout 10000 and useSSL true.
	 */
	public int getUserFamily(String name, TreeMap<Long, Integer> map)
	{
		return getUserFamily(name, map, 10000, true);
	}

	/**
	 * Blocks on invoke, then unpacks into map. The map is not cleared first, so new entries merge
	 * with whatever it already held.
	 */
	public int getUserFamily(String name, TreeMap<Long, Integer> map, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "getUserFamily", __packGetUserFamily(name), timeout, useSSL);

		return __unpackGetUserFamily(responseNode, map);
	}

	/**
	 * Same defaults as the blocking form: timeout 10000 and useSSL true.
	 */
	public boolean async_getUserFamily(String name, GetUserFamilyCallback callback)
	{
		return async_getUserFamily(name, callback, 10000, true);
	}

	/**
	 * Returns asyncCall's boolean. No unpack method is called here; the callback is handed to
	 * asyncCall with the packed request.
	 */
	public boolean async_getUserFamily(String name, GetUserFamilyCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "getUserFamily", __packGetUserFamily(name), callback, timeout, useSSL);
	}

	/**
	 * Byte-for-byte the same layout as __packGetUserFamily; only the method name sent with it
	 * differs.
	 */
	public static byte[] __packGetUserFamilyCo(String phone)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.b(phone) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)3);
		pk.c(phone);

		return request_packet;
	}

	/**
	 * Same status rules as __unpackGetUserFamily, but each value is a FamilyCo filled by its own
	 * unpackData from the same pk.
	 */
	public static int __unpackGetUserFamilyCo(ResponseNode responseNodeObj, TreeMap<Long, FamilyCo> map)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = pk.g();
			if ((size > 10485760) || (size < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			for (int i = 0; i < size; i++) {
				// The key is read before the value, matching the order of each entry in the body.
				Long keytmp = new Long(pk.e());

				FamilyCo valuetmp = new FamilyCo();
				valuetmp.unpackData(pk);
				// The put runs only after unpackData returns, so an entry whose value fails to
				// unpack is never added.
				map.put(keytmp, valuetmp);
			}
		} catch (PackException e) {
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	/**
	 * Uses timeout 10000 and useSSL true.
	 */
	public int getUserFamilyCo(String name, TreeMap<Long, FamilyCo> map)
	{
		return getUserFamilyCo(name, map, 10000, true);
	}

	/**
	 * Fills map without clearing it and returns the status from __unpackGetUserFamilyCo.
	 */
	public int getUserFamilyCo(String name, TreeMap<Long, FamilyCo> map, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "getUserFamilyCo", __packGetUserFamilyCo(name), timeout, useSSL);

		return __unpackGetUserFamilyCo(responseNode, map);
	}

	public boolean async_getUserFamilyCo(String name, GetUserFamilyCoCallback callback)
	{
		return async_getUserFamilyCo(name, callback, 10000, true);
	}

	/**
	 * Sends the same bytes as the blocking form and returns asyncCall's result.
	 */
	public boolean async_getUserFamilyCo(String name, GetUserFamilyCoCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "getUserFamilyCo", __packGetUserFamilyCo(name), callback, timeout, useSSL);
	}

	/**
	 * Same single-string layout as the two packers above.
	 */
	public static byte[] __packGetUserFamilyAllCo(String phone)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.b(phone) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)3);
		pk.c(phone);

		return request_packet;
	}

	/**
	 * Same loop as __unpackGetUserFamilyCo, with FamilyTotalCo values; partial results remain in
	 * map on failure.
	 */
	public static int __unpackGetUserFamilyAllCo(ResponseNode responseNodeObj, TreeMap<Long, FamilyTotalCo> map)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = pk.g();
			if ((size > 10485760) || (size < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			for (int i = 0; i < size; i++) {
				Long keytmp = new Long(pk.e());

				FamilyTotalCo valuetmp = new FamilyTotalCo();
				valuetmp.unpackData(pk);
				map.put(keytmp, valuetmp);
			}
		} catch (PackException e) {
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	public int getUserFamilyAllCo(String name, TreeMap<Long, FamilyTotalCo> map)
	{
		return getUserFamilyAllCo(name, map, 10000, true);
	}

	/**
	 * Returns the service status, -90006 on a malformed body, or a nonzero retcode unchanged.
	 */
	public int getUserFamilyAllCo(String name, TreeMap<Long, FamilyTotalCo> map, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "getUserFamilyAllCo", __packGetUserFamilyAllCo(name), timeout, useSSL);

		return __unpackGetUserFamilyAllCo(responseNode, map);
	}

	public boolean async_getUserFamilyAllCo(String name, GetUserFamilyAllCoCallback callback)
	{
		return async_getUserFamilyAllCo(name, callback, 10000, true);
	}

	public boolean async_getUserFamilyAllCo(String name, GetUserFamilyAllCoCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "getUserFamilyAllCo", __packGetUserFamilyAllCo(name), callback, timeout, useSSL);
	}

	/**
	 * Length is c_2.a(familyId) + 2, for the leading 1 and the marker 2. __packQuitFamily,
	 * __packNotifyModify and __packNotifyRemove build the same bytes.
	 */
	public static byte[] __packGetFamilyCo(long familyId)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.a(familyId) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)2);
		pk.b(familyId);

		return request_packet;
	}

	/**
	 * Parses a two-part reply: one FamilyCo, then a list of FamilyMemberCo. pk.c() must be at
	 * least 2 here, where the single-list unpackers need only 1.
	 */
	public static int __unpackGetFamilyCo(ResponseNode responseNodeObj, FamilyCo familyCo, ArrayList<FamilyMemberCo> familyMemberList)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (pk.c() < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A null familyCo is replaced by a throwaway FamilyCo, so unpackData still runs before
			// the member list is read; the caller then gets only the list.
			FamilyCo familyCorsp = familyCo != null ? familyCo : new FamilyCo();
			familyCorsp.unpackData(pk);
			// This check runs after familyCo is filled. If it fails, familyCo keeps its new data,
			// the list stays as it was, and the status is result or -90006.
			if (!c_2.a(pk.j().a, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = pk.g();
			if ((size > 10485760) || (size < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Reserves room for size elements up front. The bound check above has already limited
			// size to 10485760.
			familyMemberList.ensureCapacity(size);
			for (int i = 0; i < size; i++) {
				FamilyMemberCo valuetmp = new FamilyMemberCo();
				valuetmp.unpackData(pk);
				// Appends to the caller's list without clearing it, so members from earlier calls
				// stay in front.
				familyMemberList.add(valuetmp);
			}
		} catch (PackException e) {
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	public int getFamilyCo(long familyId, FamilyCo familyCo, ArrayList<FamilyMemberCo> familyMemberList)
	{
		return getFamilyCo(familyId, familyCo, familyMemberList, 10000, true);
	}

	/**
	 * familyCo may be null when only the member list is wanted; familyMemberList must not be null.
	 */
	public int getFamilyCo(long familyId, FamilyCo familyCo, ArrayList<FamilyMemberCo> familyMemberList, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "getFamilyCo", __packGetFamilyCo(familyId), timeout, useSSL);

		return __unpackGetFamilyCo(responseNode, familyCo, familyMemberList);
	}

	public boolean async_getFamilyCo(long familyId, GetFamilyCoCallback callback)
	{
		return async_getFamilyCo(familyId, callback, 10000, true);
	}

	public boolean async_getFamilyCo(long familyId, GetFamilyCoCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "getFamilyCo", __packGetFamilyCo(familyId), callback, timeout, useSSL);
	}

	/**
	 * Length 5 + ...: one for the leading 4 plus one for each of the four markers (2, 3, 2, 3)
	 * that come before familyId, phone, relation and relationName.
	 */
	public static byte[] __packAddMember(long familyId, String phone, int relation, String relationName)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[5 + c_2.a(familyId) + c_2.b(phone) + c_2.c(relation) + c_2.b(relationName)];
		pk.b(request_packet);

		pk.b((byte)4);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(phone);
		pk.b((byte)2);
		// relation is written with pk.d and sized with c_2.c, unlike the long familyId.
		pk.d(relation);
		pk.b((byte)3);
		pk.c(relationName);

		return request_packet;
	}

	/**
	 * The single returned value is passed to out_memberId.a only after the count and type checks
	 * pass. On failure that call is skipped, and the status is result or -90006.
	 */
	public static int __unpackAddMember(ResponseNode responseNodeObj, e out_memberId)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			out_memberId.a(pk.i());
		} catch (PackException e) {
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	public int addMember(long familyId, String phone, int relation, String relationName, e out_memberId)
	{
		return addMember(familyId, phone, relation, relationName, out_memberId, 10000, true);
	}

	/**
	 * out_memberId is written only when the reply parses; check the returned status before reading
	 * it.
	 */
	public int addMember(long familyId, String phone, int relation, String relationName, e out_memberId, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "addMember", __packAddMember(familyId, phone, relation, relationName), timeout, useSSL);

		return __unpackAddMember(responseNode, out_memberId);
	}

	public boolean async_addMember(long familyId, String phone, int relation, String relationName, AddMemberCallback callback)
	{
		return async_addMember(familyId, phone, relation, relationName, callback, 10000, true);
	}

	public boolean async_addMember(long familyId, String phone, int relation, String relationName, AddMemberCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "addMember", __packAddMember(familyId, phone, relation, relationName), callback, timeout, useSSL);
	}

	/**
	 * Length 3 + ...: the leading 2 plus the two markers before familyId and phone.
	 */
	public static byte[] __packDelMember(long familyId, String phone)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[3 + c_2.a(familyId) + c_2.b(phone)];
		pk.b(request_packet);

		pk.b((byte)2);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(phone);

		return request_packet;
	}

	/**
	 * Status-only reply: after the first value, nothing more in the body is read.
	 */
	public static int __unpackDelMember(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int delMember(long familyId, String phone)
	{
		return delMember(familyId, phone, 10000, true);
	}

	/**
	 * Returns a nonzero retcode, the service status, or -90006 when even the status cannot be
	 * read.
	 */
	public int delMember(long familyId, String phone, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "delMember", __packDelMember(familyId, phone), timeout, useSSL);

		return __unpackDelMember(responseNode);
	}

	public boolean async_delMember(long familyId, String phone, DelMemberCallback callback)
	{
		return async_delMember(familyId, phone, callback, 10000, true);
	}

	public boolean async_delMember(long familyId, String phone, DelMemberCallback callback, int timeout, boolean useSSL)
	{
		// Returns asyncCall's boolean; the callback receives the outcome.
		return asyncCall("FamilyCenter", "delMember", __packDelMember(familyId, phone), callback, timeout, useSSL);
	}

	/**
	 * Same bytes as __packGetFamilyCo; only the method name sent with it differs.
	 */
	public static byte[] __packQuitFamily(long familyId)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.a(familyId) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)2);
		pk.b(familyId);

		return request_packet;
	}

	/**
	 * Same rules as __unpackDelMember: retcode first, then the body status, or -90006.
	 */
	public static int __unpackQuitFamily(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int quitFamily(long familyId)
	{
		return quitFamily(familyId, 10000, true);
	}

	/**
	 * Blocks until invoke returns, then reports only the status.
	 */
	public int quitFamily(long familyId, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "quitFamily", __packQuitFamily(familyId), timeout, useSSL);

		return __unpackQuitFamily(responseNode);
	}

	public boolean async_quitFamily(long familyId, QuitFamilyCallback callback)
	{
		return async_quitFamily(familyId, callback, 10000, true);
	}

	public boolean async_quitFamily(long familyId, QuitFamilyCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "quitFamily", __packQuitFamily(familyId), callback, timeout, useSSL);
	}

	/**
	 * One-way message: there is no unpack method, and the only feedback is notify's boolean.
	 */
	public static byte[] __packNotifyModify(long familyId)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.a(familyId) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)2);
		pk.b(familyId);

		return request_packet;
	}

	public boolean notifyModify(long familyId)
	{
		return notifyModify(familyId, true);
	}

	/**
	 * Passes useUDP straight to notify; the short overload above sets it to true.
	 */
	public boolean notifyModify(long familyId, boolean useUDP)
	{
		return notify("FamilyCenter", "notifyModify", __packNotifyModify(familyId), useUDP);
	}

	/**
	 * Same layout as __packNotifyModify; the two differ only in the method name.
	 */
	public static byte[] __packNotifyRemove(long familyId)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[c_2.a(familyId) + 2];
		pk.b(request_packet);

		pk.b((byte)1);
		pk.b((byte)2);
		pk.b(familyId);

		return request_packet;
	}

	public boolean notifyRemove(long familyId)
	{
		return notifyRemove(familyId, true);
	}

	/**
	 * As with notifyModify, the returned boolean comes from notify and no reply is parsed.
	 */
	public boolean notifyRemove(long familyId, boolean useUDP)
	{
		return notify("FamilyCenter", "notifyRemove", __packNotifyRemove(familyId), useUDP);
	}

	/**
	 * Length 4 + ...: the leading 3 plus the markers 2, 3 and 2 before familyId, phone and
	 * memberRelation.
	 */
	public static byte[] __packNotifyUserRelation(long familyId, String phone, int memberRelation)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[4 + c_2.a(familyId) + c_2.b(phone) + c_2.c(memberRelation)];
		pk.b(request_packet);

		pk.b((byte)3);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(phone);
		pk.b((byte)2);
		pk.d(memberRelation);

		return request_packet;
	}

	public boolean notifyUserRelation(long familyId, String phone, int memberRelation)
	{
		return notifyUserRelation(familyId, phone, memberRelation, true);
	}

	/**
	 * No reply is read; the boolean from notify is returned unchanged.
	 */
	public boolean notifyUserRelation(long familyId, String phone, int memberRelation, boolean useUDP)
	{
		return notify("FamilyCenter", "notifyUserRelation", __packNotifyUserRelation(familyId, phone, memberRelation), useUDP);
	}

	public static byte[] __packGetRelationInfo()
	{
		// a single zero byte: the request carries no fields
		return new byte[]{0};
	}

	/**
	 * Same status rules as the other unpackers. The list is checked against type 4, as the member
	 * list is in __unpackGetFamilyCo.
	 */
	public static int __unpackGetRelationInfo(ResponseNode responseNodeObj, ArrayList<FamilyRealation> realationList)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		try {
			if (pk.c() < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!c_2.a(pk.j().a, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = pk.g();
			if ((size > 10485760) || (size < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Reserves room for size elements, which is already bounded by the check above.
			realationList.ensureCapacity(size);
			for (int i = 0; i < size; i++) {
				FamilyRealation valuetmp = new FamilyRealation();
				valuetmp.unpackData(pk);
				// Appends without clearing, so entries from earlier calls remain in front.
				realationList.add(valuetmp);
			}
		} catch (PackException e) {
			if (result != 0) {
				return result;
			} else {
				return -90006;
			}
		}
		return result;

	}

	public int getRelationInfo(ArrayList<FamilyRealation> realationList)
	{
		return getRelationInfo(realationList, 10000, true);
	}

	/**
	 * realationList gains entries even when the returned status is nonzero, whenever the body
	 * parsed.
	 */
	public int getRelationInfo(ArrayList<FamilyRealation> realationList, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "getRelationInfo", __packGetRelationInfo(), timeout, useSSL);

		return __unpackGetRelationInfo(responseNode, realationList);
	}

	public boolean async_getRelationInfo(GetRelationInfoCallback callback)
	{
		return async_getRelationInfo(callback, 10000, true);
	}

	public boolean async_getRelationInfo(GetRelationInfoCallback callback, int timeout, boolean useSSL)
	{
		// Sends the request from __packGetRelationInfo with the callback and returns asyncCall's
		// boolean.
		return asyncCall("FamilyCenter", "getRelationInfo", __packGetRelationInfo(), callback, timeout, useSSL);
	}

	/**
	 * Same four-field layout and length rule as __packAddMember. The reply differs:
	 * __unpackSetMemberInfo reads only a status.
	 */
	public static byte[] __packSetMemberInfo(long familyId, String phone, int relation, String relationName)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[5 + c_2.a(familyId) + c_2.b(phone) + c_2.c(relation) + c_2.b(relationName)];
		pk.b(request_packet);

		pk.b((byte)4);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(phone);
		pk.b((byte)2);
		pk.d(relation);
		pk.b((byte)3);
		pk.c(relationName);

		return request_packet;
	}

	/**
	 * Status-only reply; any bytes after the first value are ignored.
	 */
	public static int __unpackSetMemberInfo(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int setMemberInfo(long familyId, String phone, int relation, String relationName)
	{
		return setMemberInfo(familyId, phone, relation, relationName, 10000, true);
	}

	/**
	 * Returns a nonzero retcode, the service status, or -90006.
	 */
	public int setMemberInfo(long familyId, String phone, int relation, String relationName, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "setMemberInfo", __packSetMemberInfo(familyId, phone, relation, relationName), timeout, useSSL);

		return __unpackSetMemberInfo(responseNode);
	}

	public boolean async_setMemberInfo(long familyId, String phone, int relation, String relationName, SetMemberInfoCallback callback)
	{
		return async_setMemberInfo(familyId, phone, relation, relationName, callback, 10000, true);
	}

	public boolean async_setMemberInfo(long familyId, String phone, int relation, String relationName, SetMemberInfoCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "setMemberInfo", __packSetMemberInfo(familyId, phone, relation, relationName), callback, timeout, useSSL);
	}

	/**
	 * Same layout as __packDelMember, with familyName where the phone string would be.
	 */
	public static byte[] __packModifyFamilyName(long familyId, String familyName)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[3 + c_2.a(familyId) + c_2.b(familyName)];
		pk.b(request_packet);

		pk.b((byte)2);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(familyName);

		return request_packet;
	}

	/**
	 * Only the status is read from the body.
	 */
	public static int __unpackModifyFamilyName(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int modifyFamilyName(long familyId, String familyName)
	{
		return modifyFamilyName(familyId, familyName, 10000, true);
	}

	/**
	 * Blocks on invoke and returns the status from __unpackModifyFamilyName.
	 */
	public int modifyFamilyName(long familyId, String familyName, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "modifyFamilyName", __packModifyFamilyName(familyId, familyName), timeout, useSSL);

		return __unpackModifyFamilyName(responseNode);
	}

	public boolean async_modifyFamilyName(long familyId, String familyName, ModifyFamilyNameCallback callback)
	{
		return async_modifyFamilyName(familyId, familyName, callback, 10000, true);
	}

	public boolean async_modifyFamilyName(long familyId, String familyName, ModifyFamilyNameCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "modifyFamilyName", __packModifyFamilyName(familyId, familyName), callback, timeout, useSSL);
	}

	/**
	 * Same two-field layout as __packDelMember: the leading 2, a long after marker 2 and a string
	 * after marker 3.
	 */
	public static byte[] __packInviteUserActive(long familyId, String phone)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[3 + c_2.a(familyId) + c_2.b(phone)];
		pk.b(request_packet);

		pk.b((byte)2);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(phone);

		return request_packet;
	}

	/**
	 * Reads only the status; a nonzero retcode is returned as is.
	 */
	public static int __unpackInviteUserActive(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int inviteUserActive(long familyId, String phone)
	{
		return inviteUserActive(familyId, phone, 10000, true);
	}

	/**
	 * Blocks on invoke and reports the status only.
	 */
	public int inviteUserActive(long familyId, String phone, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "inviteUserActive", __packInviteUserActive(familyId, phone), timeout, useSSL);

		return __unpackInviteUserActive(responseNode);
	}

	public boolean async_inviteUserActive(long familyId, String phone, InviteUserActiveCallback callback)
	{
		return async_inviteUserActive(familyId, phone, callback, 10000, true);
	}

	public boolean async_inviteUserActive(long familyId, String phone, InviteUserActiveCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "inviteUserActive", __packInviteUserActive(familyId, phone), callback, timeout, useSSL);
	}

	/**
	 * Same layout as __packModifyFamilyName, with familyUserName as the string field.
	 */
	public static byte[] __packModifyFamilyUserName(long familyId, String familyUserName)
	{
		byte[] request_packet = null;
		c_2 pk = new c_2();

		request_packet = new byte[3 + c_2.a(familyId) + c_2.b(familyUserName)];
		pk.b(request_packet);

		pk.b((byte)2);
		pk.b((byte)2);
		pk.b(familyId);
		pk.b((byte)3);
		pk.c(familyUserName);

		return request_packet;
	}

	/**
	 * Status-only reply, handled like the other single-status unpackers.
	 */
	public static int __unpackModifyFamilyUserName(ResponseNode responseNodeObj)
	{
		int result = responseNodeObj.getRetcode();
		if (result != 0)
			return result;

		c_2 pk = new c_2();
		pk.a(responseNodeObj.getRspdata());
		try {
			result = pk.g();
		} catch (PackException e) {
			return -90006;
		}
		return result;

	}

	public int modifyFamilyUserName(long familyId, String familyUserName)
	{
		return modifyFamilyUserName(familyId, familyUserName, 10000, true);
	}

	/**
	 * Returns a nonzero retcode, the service status, or -90006.
	 */
	public int modifyFamilyUserName(long familyId, String familyUserName, int timeout, boolean useSSL)
	{
		ResponseNode responseNode = null;
		responseNode = invoke("FamilyCenter", "modifyFamilyUserName", __packModifyFamilyUserName(familyId, familyUserName), timeout, useSSL);

		return __unpackModifyFamilyUserName(responseNode);
	}

	public boolean async_modifyFamilyUserName(long familyId, String familyUserName, ModifyFamilyUserNameCallback callback)
	{
		return async_modifyFamilyUserName(familyId, familyUserName, callback, 10000, true);
	}

	/**
	 * Returns asyncCall's boolean; no reply is unpacked on this path.
	 */
	public boolean async_modifyFamilyUserName(long familyId, String familyUserName, ModifyFamilyUserNameCallback callback, int timeout, boolean useSSL)
	{
		return asyncCall("FamilyCenter", "modifyFamilyUserName", __packModifyFamilyUserName(familyId, familyUserName), callback, timeout, useSSL);
	}
}
