/*
 * Client for the "UserProficeCenter" service. For each operation, a static packer turns the
 * arguments into a byte array and the inherited invoke or asyncCall sends it. A static unpacker
 * then turns the ResponseNode into a return code and fills any holders the caller supplied.
 * Synchronous methods chain pack, invoke and unpack directly, while async methods pass the packed
 * bytes and a callback to asyncCall. One shared instance is reached through get(), and the short
 * overloads default to timeout 10000 with connection true.
 */
package com.belrebex.component.protocol.userproficecenter;

import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class UserProficeCenterClient extends a_2
{
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Volatile, so a thread that reads a non-null value on the unlocked fast path in get() also
	 * sees the fully built client.
	 */
	private static volatile UserProficeCenterClient uniqInstance = null;

	public static UserProficeCenterClient get()
	{
		// Once the instance exists, this check returns without locking. The second check under the
		// lock stops two racing first callers from each building a client.
		if(uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();

		if(uniqInstance != null)
		{
			uniqLock_.unlock();
			return uniqInstance;
		}

		uniqInstance = new UserProficeCenterClient();

		uniqLock_.unlock();

		return uniqInstance;
	}

	/**
	 * The buffer is sized before anything is written. Two fixed bytes cover the leading count (1,
	 * for one value) and the tag byte 2, and c_2.a(date) covers the value itself. setHeight and
	 * setWeight use this same layout.
	 */
	public static byte[] __packSetBirthday(long date)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + c_2.a(date)];
		obos.b(data);

		obos.b((byte) 1);
		obos.b((byte) 2);
		obos.b(date);

		return data;
	}

	/**
	 * A non-zero retcode on the node is returned unchanged. Otherwise the first int in the body is
	 * the service's own code, and a body that cannot be decoded yields -90006.
	 */
	public static int __unpackSetBirthday(ResponseNode rn)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try {
			ret = obis.g();
		}
		catch (PackException pe) {
			return -90006;
		}

		return ret;
	}

	public int setBirthday(long date)
	{
		return setBirthday(date, 10000, true);
	}

	public int setBirthday(long date, int timeout, boolean connection)
	{
		return __unpackSetBirthday(invoke("UserProficeCenter", "setBirthday", __packSetBirthday(date), timeout,
				connection));
	}

	public boolean async_setBirthday(long date, SetBirthdayCallback callback)
	{
		return async_setBirthday(date, callback, 10000, true);
	}

	public boolean async_setBirthday(long date, SetBirthdayCallback callback, int timeout, boolean connection)
	{
		return asyncCall("UserProficeCenter", "setBirthday", __packSetBirthday(date), callback, timeout, connection);
	}

	/**
	 * Same two-byte header as __packSetBirthday. Because sex is an int, it is sized with c_2.c and
	 * written with obos.d, the same pair used for int counts elsewhere.
	 */
	public static byte[] __packSetSex(int sex)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + c_2.c(sex)];
		obos.b(data);

		obos.b((byte) 1);
		obos.b((byte) 2);
		obos.d(sex);

		return data;
	}

	public static int __unpackSetSex(ResponseNode rn)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try {
			ret = obis.g();
		}
		catch (PackException pe) {
			return -90006;
		}

		return ret;
	}

	public int setSex(int sex)
	{
		return setSex(sex, 10000, true);
	}

	public int setSex(int sex, int timeout, boolean connection)
	{
		return __unpackSetSex(invoke("UserProficeCenter", "setSex", __packSetSex(sex), timeout, connection));
	}

	public boolean async_setSex(int sex, SetSexCallback callback)
	{
		return async_setSex(sex, callback, 10000, true);
	}

	public boolean async_setSex(int sex, SetSexCallback callback, int timeout, boolean connection)
	{
		return asyncCall("UserProficeCenter", "setSex", __packSetSex(sex), callback, timeout, connection);
	}

	public static byte[] __packSetHeight(long height)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + c_2.a(height)];
		obos.b(data);

		obos.b((byte) 1);
		obos.b((byte) 2);
		obos.b(height);

		return data;
	}

	public static int __unpackSetHeight(ResponseNode rn)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try {
			ret = obis.g();
		}
		catch (PackException pe) {
			return -90006;
		}

		return ret;
	}

	public int setHeight(long height)
	{
		return setHeight(height, 10000, true);
	}

	public int setHeight(long height, int timeout, boolean connection)
	{
		return __unpackSetHeight(invoke("UserProficeCenter", "setHeight", __packSetHeight(height), timeout, connection));
	}

	public boolean async_setHeight(long height, SetHeightCallback callback)
	{
		return async_setHeight(height, callback, 10000, true);
	}

	public boolean async_setHeight(long height, SetHeightCallback callback, int timeout, boolean connection)
	{
		return asyncCall("UserProficeCenter", "setHeight", __packSetHeight(height), callback, timeout, connection);
	}

	public static byte[] __packSetWeight(long weight)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + c_2.a(weight)];
		obos.b(data);

		obos.b((byte) 1);
		obos.b((byte) 2);
		obos.b(weight);

		return data;
	}

	public static int __unpackSetWeight(ResponseNode rn)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());

		try {
			ret = obis.g();
		}
		catch (PackException pe) {
			return -90006;
		}

		return ret;
	}

	public int setWeight(long weight)
	{
		return setWeight(weight, 10000, true);
	}

	public int setWeight(long weight, int timeout, boolean connection)
	{
		return __unpackSetWeight(invoke("UserProficeCenter", "setWeight", __packSetWeight(weight), timeout, connection));
	}

	public boolean async_setWeight(long weight, SetWeightCallback callback)
	{
		return async_setWeight(weight, callback, 10000, true);
	}

	public boolean async_setWeight(long weight, SetWeightCallback callback, int timeout, boolean connection)
	{
		return asyncCall("UserProficeCenter", "setWeight", __packSetWeight(weight), callback, timeout, connection);
	}

	/**
	 * Only the count byte, 0, is sent, since getInfo takes no arguments.
	 */
	public static byte[] __packGetInfo()
	{
		return new byte[] { 0 };
	}

	/**
	 * After the status code, four values each preceded by tag 2 are read into the holders in the
	 * order birthday, sex, height, weight. Birthday is read with g(), like the status code, and
	 * the other three with e().
	 */
	public static int __unpackGetInfo(ResponseNode rn, com.belrebex.component.aace.d.c_2 birthday, d sex,
			d height, d weight)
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
			// Fewer than 4 declared values is a length error. Values beyond the fourth are left
			// unread.
			if (numparam < 4)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// extract param: birthday
			if(!c_2.a(obis.j().a, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// Each holder is set as soon as its value passes the tag check. A failure at height,
			// for example, leaves birthday and sex already filled.
			birthday.a(obis.g());

			// extract param: sex
			if(!c_2.a(obis.j().a, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			sex.a(obis.e());

			// extract param: height
			if(!c_2.a(obis.j().a, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			height.a(obis.e());

			// extract param: weight
			if(!c_2.a(obis.j().a, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			weight.a(obis.e());
		} catch (PackException pe) {
			// A non-zero service code survives a later decoding failure: code 7 with a truncated
			// body returns 7. Code 0 with a bad body returns -90006, so a partial read is never
			// reported as success.
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int getInfo(com.belrebex.component.aace.d.c_2 birthday, d sex, d height,
			d weight)
	{
		return getInfo(birthday, sex, height, weight, 10000, true);
	}

	public int getInfo(com.belrebex.component.aace.d.c_2 birthday, d sex, d height,
			d weight, int timeout, boolean connection)
	{
		return __unpackGetInfo(invoke("UserProficeCenter", "getInfo", __packGetInfo(), timeout, connection), birthday, sex, height, weight);
	}

	public boolean async_getInfo(GetInfoCallback callback)
	{
		return async_getInfo(callback, 10000, true);
	}

	public boolean async_getInfo(GetInfoCallback callback, int timeout, boolean connection)
	{
		return asyncCall("UserProficeCenter", "getInfo", __packGetInfo(), callback, timeout, connection);
	}

	/**
	 * The layout is count 1, list tag 4 and element tag 3, then either a single 0 byte for a null
	 * list or the element count followed by each string. With two ids the buffer is 3 + c_2.c(2) +
	 * c_2.b(id0) + c_2.b(id1) bytes.
	 */
	public static byte[] __packCheckUserAvatar(ArrayList<String> userids)
	{
		c_2 obos = new c_2();

		int __l1 = 0;
		if(userids == null)
			__l1 += 1;
		else
		{
			__l1 += c_2.c(userids.size());
			for (int __l11 = 0; __l11 < userids.size(); ++__l11)
				__l1 += c_2.b(userids.get(__l11));
		}

		// The fixed 2 covers the count and list tag, and the fixed 1 covers the element tag.
		byte[] data = new byte[2 + 1 + __l1];
		obos.b(data);

		obos.b((byte) 1);
		obos.b((byte) 4);

		obos.b((byte)3);
		if(userids == null)
			obos.b((byte)0);
		else
		{
			obos.d(userids.size());

			for (int __l11 = 0; __l11 < userids.size(); ++__l11)
				obos.c(userids.get(__l11));
		}

		return data;
	}

	/**
	 * Expects one value tagged 5 that holds an entry count, followed by that many key/value string
	 * pairs, which are added to the caller's map.
	 */
	public static int __unpackCheckUserAvatar(
			ResponseNode rn, TreeMap<String, String> userAvatars
	)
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

			// extract param: userAvatars
			if(!c_2.a(obis.j().a, (byte)5))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __l3 = obis.g();
			// A negative count, or one above 10 * 1024 * 1024 (10485760), is rejected before any
			// entry is read, so a corrupt count cannot drive a huge loop.
			if(__l3 > 10 * 1024 * 1024 || __l3 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Java evaluates arguments left to right, so the first string read is the key and the
			// second is its value. The map is not cleared first, so existing keys are overwritten,
			// and entries added before a failure remain.
			for(int __l4 = 0; __l4 < __l3; ++__l4)
				userAvatars.put(obis.i(), obis.i());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int checkUserAvatar(
			ArrayList<String> userids, TreeMap<String, String> userAvatars
	)
	{
		return checkUserAvatar(userids, userAvatars, 10000, true);
	}

	public int checkUserAvatar(
			ArrayList<String> userids, TreeMap<String, String> userAvatars, int timeout,
			boolean connection
	)
	{
		return __unpackCheckUserAvatar(
				invoke(
						"UserProficeCenter", "checkUserAvatar",
						__packCheckUserAvatar(userids), timeout, connection
				), userAvatars
		);
	}

	public boolean async_checkUserAvatar(
			ArrayList<String> userids, CheckUserAvatarCallback callback
	)
	{
		return async_checkUserAvatar(userids, callback, 10000, true);
	}

	public boolean async_checkUserAvatar(
			ArrayList<String> userids, CheckUserAvatarCallback callback,
			int timeout, boolean connection
	)
	{
		return asyncCall(
				"UserProficeCenter", "checkUserAvatar",
				__packCheckUserAvatar(userids), callback,
				timeout, connection
		);
	}

}
