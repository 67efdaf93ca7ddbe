package com.belrebex.component.protocol.worknumserver;

import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "WorkNumberServer" service. Both calls default to timeout 10000, and connection
 * defaults to true.
 */
public class WorkNumberServerClient extends a_2
{
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile WorkNumberServerClient uniqInstance = null;

	/**
	 * Returns the one shared instance. It checks before taking the lock and again after, so only
	 * the first caller constructs it.
	 */
	public static WorkNumberServerClient get()
	{
		if(uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();

		if(uniqInstance == null)
			uniqInstance = new WorkNumberServerClient();

		uniqLock_.unlock();

		return uniqInstance;
	}

	/**
	 * Writes the byte 1, then 2 before uid.
	 */
	public static byte[] __packSelectWorkNumber(long uid)
	{
		c_2 obos = new c_2();

		// The 2 covers the literals 1 and 2 written before uid.
		byte[] data = new byte[2 + c_2.a(uid)];
		obos.b(data);

		obos.b((byte)1);
		obos.b((byte)2);
		obos.b(uid);

		return data;
	}

	/**
	 * A nonzero code from rn is returned unchanged. Otherwise the leading int is the service code,
	 * and it takes precedence over -90006 if workNumber cannot be read.
	 */
	public static int __unpackSelectWorkNumber(ResponseNode rn, e workNumber)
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

			// extract param: workNumber
			if(!c_2.a(obis.j().a, (byte)3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			workNumber.a(obis.i());
		} catch (PackException pe) {
			if(ret != 0) return ret;
			return -90006;
		}

		return ret;
	}

	public int selectWorkNumber(long uid, e workNumber)
	{
		return selectWorkNumber(uid, workNumber, 10000, true);
	}

	public int selectWorkNumber(long uid, e workNumber, int timeout,
			boolean connection)
	{
		return __unpackSelectWorkNumber(invoke("WorkNumberServer", "selectWorkNumber", __packSelectWorkNumber(uid), timeout, connection), workNumber);
	}

	/**
	 * Writes the byte 1, then 6 before the struct, which writes its own fields.
	 */
	public static byte[] __packCreateWorkNumber(WorkNumber number)
	{
		c_2 obos = new c_2();

		byte[] data = new byte[2 + number.size()];
		obos.b(data);

		obos.b((byte)1);
		obos.b((byte)6);
		number.packData(obos);

		return data;
	}

	public static int __unpackCreateWorkNumber(ResponseNode rn)
	{
		int ret = rn.getRetcode();
		if (ret != 0)
			return ret;

		c_2 obis = new c_2();
		obis.a(rn.getRspdata());
		try {
			ret = obis.g();
		} catch (PackException pe) {
			return -90006;
		}
		return ret;
	}

	public int createWorkNumber(WorkNumber number)
	{
		return createWorkNumber(number, 10000, true);
	}

	public int createWorkNumber(WorkNumber number, int timeout,
			boolean connection)
	{
		return __unpackCreateWorkNumber(invoke("WorkNumberServer", "createWorkNumber", __packCreateWorkNumber(number), timeout, connection));
	}
}
