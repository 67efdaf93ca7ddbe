/*
 * Client for the "VirtualCenter" service, following the same per-operation pattern of pack, then
 * invoke or asyncCall, then unpack. Static packers build the argument bytes, and static unpackers
 * decode a status code plus one output value into a caller-supplied holder. The matching callback
 * classes reuse those unpackers for async replies. openVirtual, addMember and delMember default to
 * timeout 30000, getMobileType to 10000, and a single instance comes from get().
 */
package com.belrebex.component.protocol.virtualcenter;

import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VirtualCenterClient extends a_2
{
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile VirtualCenterClient uniqInstance = null;

	public static VirtualCenterClient get()
	{
		// Double-checked locking on the volatile field: the unlocked check serves later calls, and
		// the locked recheck keeps racing first callers from creating two clients.
		if(uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();

		if(uniqInstance != null)
		{
			uniqLock_.unlock();
			return uniqInstance;
		}

		uniqInstance = new VirtualCenterClient();

		uniqLock_.unlock();

		return uniqInstance;
	}

	/**
	 * Packs three values: mobile (tag 3), type (tag 2), and members as a list (tag 4) whose
	 * elements carry tag 6 and are written by NewVirtualMember.packData.
	 */
	public static byte[] __packOpenVirtual(String mobile, int type, ArrayList<NewVirtualMember> members)
	{
		c_2 obos = new c_2();

		int __l1 = 0;
		__l1 += c_2.b(mobile);
		__l1 += c_2.c(type);
		if(members == null)
			__l1 += 1;
		else
		{
			__l1 += c_2.c(members.size());
			for(int __l11 = 0; __l11 < members.size(); ++__l11)
				__l1 += members.get(__l11).size();
		}

		// The fixed bytes are the count and mobile tag (2), the type tag (1), the list tag (1) and
		// the element tag (1). __l1 covers the values, counting 1 byte for the 0 written for a
		// null list. With one member the total is 5 + c_2.b(mobile) + c_2.c(type) + c_2.c(1) +
		// member.size().
		byte[] data = new byte[2 + 1 + 1 + 1 + __l1];
		obos.b(data);

		obos.b((byte)3);
		obos.b((byte)3);
		obos.c(mobile);

		obos.b((byte)2);
		obos.d(type);

		obos.b((byte)4);
		obos.b((byte)6);
		if(members == null)
			obos.b((byte)0);
		else
		{
			obos.d(members.size());
			// Each member's packData has to write exactly the bytes its size() reported, because
			// the buffer above was allocated from those sizes.
			for(int __l11 = 0; __l11 < members.size(); ++__l11)
				members.get(__l11).packData(obos);
		}

		return data;
	}

	/**
	 * Reads the status code, then requires at least one value tagged 3 and stores that string in
	 * token. On a decoding failure a non-zero status is kept; otherwise -90006 is returned.
	 */
	public static int __unpackOpenVirtual(ResponseNode rn, e token)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try
		{
			ret = obis.g();
		} catch (PackException pe) {
			return -90006;
		}

		try
		{
			byte numparam = obis.c();
			if (numparam < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// extract param: token
			if(!c_2.a(obis.j().a, (byte)3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			token.a(obis.i());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int openVirtual(String mobile, int type, ArrayList<NewVirtualMember> members, e token)
	{
		// Uses a longer default timeout than getMobileType's 10000.
		return openVirtual(mobile, type, members, token, 30000, true);
	}

	public int openVirtual(String mobile, int type, ArrayList<NewVirtualMember> members, e token, int timeout,
			boolean connection)
	{
		return __unpackOpenVirtual(invoke("VirtualCenter", "openVirtual", __packOpenVirtual(mobile, type, members), timeout, connection), token);
	}

	public boolean async_openVirtual(String mobile, int type, ArrayList<NewVirtualMember> members, OpenVirtualCallback callback)
	{
		return async_openVirtual(mobile, type, members, callback, 30000, true);
	}

	public boolean async_openVirtual(String mobile, int type, ArrayList<NewVirtualMember> members, OpenVirtualCallback callback, int timeout,
			boolean connection)
	{
		return asyncCall("VirtualCenter", "openVirtual", __packOpenVirtual(mobile, type, members), callback, timeout, connection);
	}

	/**
	 * Two values, familyId tagged 2 and mobile tagged 3; the 3 fixed bytes are the count and those
	 * two tags. __packDelMember builds the same bytes, so addMember and delMember differ only in
	 * the method name passed to invoke.
	 */
	public static byte[] __packAddMember(long familyId, String mobile)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[3 + c_2.a(familyId) + c_2.b(mobile)];
		obos.b(data);

		obos.b((byte)2);
		obos.b((byte)2);
		obos.b(familyId);
		obos.b((byte)3);
		obos.c(mobile);

		return data;
	}

	/**
	 * Decodes a single token string exactly as __unpackOpenVirtual does.
	 */
	public static int __unpackAddMember(ResponseNode rn, e token)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try
		{
			ret = obis.g();
		} catch (PackException pe) {
			return -90006;
		}

		try
		{
			byte numparam = obis.c();
			if (numparam < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// extract param: token
			if(!c_2.a(obis.j().a, (byte)3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			token.a(obis.i());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int addMember(long familyId, String mobile, e token)
	{
		return addMember(familyId, mobile, token, 30000, true);
	}

	public int addMember(long familyId, String mobile, e token, int timeout,
			boolean connection)
	{
		return __unpackAddMember(invoke("VirtualCenter", "addMember", __packAddMember(familyId, mobile), timeout, connection), token);
	}

	public boolean async_addMember(long familyId, String mobile, AddMemberCallback callback)
	{
		return async_addMember(familyId, mobile, callback, 30000, true);
	}

	public boolean async_addMember(long familyId, String mobile, AddMemberCallback callback, int timeout,
			boolean connection)
	{
		return asyncCall("VirtualCenter", "addMember", __packAddMember(familyId, mobile), callback, timeout, connection);
	}

	/**
	 * One value: the count 1 and tag 3 fill the 2 fixed bytes, followed by the mobile string.
	 */
	public static byte[] __packGetMobileType(String mobile)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + c_2.b(mobile)];
		obos.b(data);

		obos.b((byte)1);
		obos.b((byte)3);
		obos.c(mobile);

		return data;
	}

	/**
	 * Works like the token unpackers, except the single value must carry tag 2 and is read with
	 * g() into result. GetMobileTypeCallback passes that value on as an int.
	 */
	public static int __unpackGetMobileType(ResponseNode rn, com.belrebex.component.aace.d.c_2 result)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try
		{
			ret = obis.g();
		} catch (PackException pe) {
			return -90006;
		}

		try
		{
			byte numparam = obis.c();
			if (numparam < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// extract param: result
			if(!c_2.a(obis.j().a, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			result.a(obis.g());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int getMobileType(String mobile, com.belrebex.component.aace.d.c_2 result)
	{
		return getMobileType(mobile, result, 10000, true);
	}

	public int getMobileType(String mobile, com.belrebex.component.aace.d.c_2 result, int timeout,
			boolean connection)
	{
		return __unpackGetMobileType(invoke("VirtualCenter", "getMobileType", __packGetMobileType(mobile), timeout, connection), result);
	}

	public boolean async_getMobileType(String mobile, GetMobileTypeCallback callback)
	{
		return async_getMobileType(mobile, callback, 10000, true);
	}

	public boolean async_getMobileType(String mobile, GetMobileTypeCallback callback, int timeout,
			boolean connection)
	{
		return asyncCall("VirtualCenter", "getMobileType", __packGetMobileType(mobile), callback, timeout, connection);
	}

	public static byte[] __packDelMember(long familyId, String mobile)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[3 + c_2.a(familyId) + c_2.b(mobile)];
		obos.b(data);

		obos.b((byte)2);
		obos.b((byte)2);
		obos.b(familyId);
		obos.b((byte)3);
		obos.c(mobile);

		return data;
	}

	/**
	 * Same decoding as __unpackAddMember, yielding one token string.
	 */
	public static int __unpackDelMember(ResponseNode rn, e token)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try
		{
			ret = obis.g();
		} catch (PackException pe) {
			return -90006;
		}

		try
		{
			byte numparam = obis.c();
			if (numparam < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// extract param: token
			if(!c_2.a(obis.j().a, (byte)3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			token.a(obis.i());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int delMember(long familyId, String mobile, e token)
	{
		return delMember(familyId, mobile, token, 30000, true);
	}

	public int delMember(long familyId, String mobile, e token, int timeout,
			boolean connection)
	{
		return __unpackDelMember(invoke("VirtualCenter", "delMember", __packDelMember(familyId, mobile), timeout, connection), token);
	}

	public boolean async_delMember(long familyId, String mobile, DelMemberCallback callback)
	{
		return async_delMember(familyId, mobile, callback, 30000, true);
	}

	public boolean async_delMember(long familyId, String mobile, DelMemberCallback callback, int timeout,
			boolean connection)
	{
		// The reply reaches DelMemberCallback.__process, which decodes it with __unpackDelMember.
		return asyncCall("VirtualCenter", "delMember", __packDelMember(familyId, mobile), callback, timeout, connection);
	}

}
