/*
 * Client-side stubs for the IMLogin service, covering verification codes, password reset,
 * password, token and check-code logins, update checks, guard-device listing and deletion, and
 * server login. Each operation has a static packer that turns its arguments into a byte array and
 * a static unpacker that turns a ResponseNode into an int result plus output objects. Each also
 * has sync and async wrappers. The sync path packs, calls the inherited invoke with the service
 * name, method name, timeout and block flag, then unpacks. The async path packs and passes the
 * bytes and a callback to asyncCall, so no decoding happens here. Every short overload supplies
 * timeout 10000 and true for block or needack, and one shared instance is obtained through get().
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Inherits invoke and asyncCall from a_2 and declares no instance fields, and every request builds
 * its own packer, so calls do not share buffers.
 */
public class IMLoginClient extends a_2 {

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Volatile so that a thread reading it without the lock in get() sees a fully constructed
	 * instance.
	 */
	private static volatile IMLoginClient uniqInstance = null;
	
	/**
	 * Double-checked lazy creation: the unlocked read serves the usual case, and the second check
	 * under the lock stops two threads that both saw null from creating two instances; the
	 * early-return branch must release the lock itself because it skips the unlock below.
	 */
	public static IMLoginClient get() 
	{
		if (uniqInstance != null)
		{
			return uniqInstance;
		}
		
		uniqLock_.lock();
		
		if (uniqInstance != null)
		{
			uniqLock_.unlock();
			return uniqInstance;
		}
		else
		{
			uniqInstance = new IMLoginClient();
		}
		
		uniqLock_.unlock();
		
		return uniqInstance;
		
	}

	/**
	 * Wire layout is a field-count byte, then for each field a tag byte and its value: tag 3
	 * before each string written with c(), tag 2 before the int written with d(). For three fields
	 * the constant 4 is the count byte plus three tags. The buffer is sized exactly, so the write
	 * sequence must stay in step with the size sum.
	 */
	public static byte[] __packGetCheckCode(String phone,int type,String sysinfo)
	{
		c_2 __pack = new c_2();
		// field count byte plus one type byte per field
		byte[] __data = new byte[c_2.b(phone)+4+c_2.c(type)+c_2.b(sysinfo)];
		// The method returns __data without reading anything back from __pack, so the writes below
		// must land in this preallocated array.
		__pack.b(__data);
		__pack.b((byte)3);
		__pack.b((byte)3);
		__pack.c(phone);
		__pack.b((byte)2);
		__pack.d(type);
		__pack.b((byte)3);
		__pack.c(sysinfo);
		return __data;
	}
    
	/**
	 * A nonzero transport retcode is returned at once and the outputs are left untouched.
	 * Otherwise the payload starts with an int result read by g(), and failure to read it gives
	 * -90006. Two strings tagged 3 follow and are stored into checkcodeId and expireTime through
	 * a(). They are decoded even when that result is nonzero.
	 */
	public static int __unpackGetCheckCode(ResponseNode response, e checkcodeId, e expireTime)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		String checkcodeId_value;
		String expireTime_value;
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		// The threshold 2 equals the number of fields decoded below; a smaller value from c() ends
		// decoding with PACK_LENGTH_ERROR.
		if(__unpack.c()<2) throw new PackException(3,"PACK_LENGTH_ERROR");
		//3 checkcodeId
		if(c_2.a(__unpack.j().a,(byte)3)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		checkcodeId_value = __unpack.i();
		checkcodeId.a(checkcodeId_value);
		//3 expireTime
		if(c_2.a(__unpack.j().a,(byte)3)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		expireTime_value = __unpack.i();
		expireTime.a(expireTime_value);
    	}
    	catch (PackException e)
    	{
    		// A decode failure keeps a nonzero payload result, so the caller sees the server's
    		// code: result 303 with a malformed field returns 303, while result 0 with a malformed
    		// field returns -90006.
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	/**
	 * Blocking form: the result code is the return value, and the outputs arrive through the two e
	 * holders, which must be non-null because only PackException is caught during decoding.
	 */
	public int getCheckCode(String phone, int type, String sysinfo,e checkcodeId, e expireTime)
	{
		return getCheckCode(phone, type, sysinfo,checkcodeId, expireTime, 10000, true);
	}   	
    public int getCheckCode(String phone, int type, String sysinfo,e checkcodeId, e expireTime, int timeout, boolean block)
	{
		byte[] requestData = __packGetCheckCode(phone, type, sysinfo);
		// The method string sent here must stay paired with the packer and unpacker used, since
		// the response is decoded assuming that method's field layout.
		ResponseNode response = invoke("IMLogin", "getCheckCode", requestData, timeout, block);
		
		return __unpackGetCheckCode(response,  checkcodeId, expireTime);
	}
	
	public boolean async_getCheckCode(String phone, int type, String sysinfo,GetCheckCodeCallback callback_item)
	{
		return async_getCheckCode(phone, type, sysinfo,callback_item, 10000, true);
	}
	
    /**
     * Returns only whether asyncCall accepted the request; the response goes to callback_item and
     * is not decoded by this class.
     */
    public boolean async_getCheckCode(String phone, int type, String sysinfo,GetCheckCodeCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packGetCheckCode(phone, type, sysinfo);
		return asyncCall("IMLogin", "getCheckCode", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Three strings each tagged 3, so the constant is again 4: the count byte plus three tags.
	 */
	public static byte[] __packResetPassword(String userId,String oldPwd,String newPwd)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(userId)+4+c_2.b(oldPwd)+c_2.b(newPwd)];
		__pack.b(__data);
		__pack.b((byte)3);
		__pack.b((byte)3);
		__pack.c(userId);
		__pack.b((byte)3);
		__pack.c(oldPwd);
		__pack.b((byte)3);
		__pack.c(newPwd);
		return __data;
	}
    
	/**
	 * Reads only the leading int result; any further payload bytes are ignored.
	 */
	public static int __unpackResetPassword(ResponseNode response)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
     
		return __ret;
	}

	public int resetPassword(String userId, String oldPwd, String newPwd)
	{
		return resetPassword(userId, oldPwd, newPwd, 10000, true);
	}   	
    public int resetPassword(String userId, String oldPwd, String newPwd, int timeout, boolean block)
	{
		byte[] requestData = __packResetPassword(userId, oldPwd, newPwd);
		ResponseNode response = invoke("IMLogin", "resetPassword", requestData, timeout, block);
		
		return __unpackResetPassword(response);
	}
	
	public boolean async_resetPassword(String userId, String oldPwd, String newPwd, ResetPasswordCallback callback_item)
	{
		return async_resetPassword(userId, oldPwd, newPwd, callback_item, 10000, true);
	}
	
    public boolean async_resetPassword(String userId, String oldPwd, String newPwd, ResetPasswordCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packResetPassword(userId, oldPwd, newPwd);
		return asyncCall("IMLogin", "resetPassword", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Four fields, three strings tagged 3 then the device tagged 6 and written by device.packData,
	 * so the constant is 5. device must be non-null, and device.size() must equal what packData
	 * writes, because the buffer has no slack.
	 */
	public static byte[] __packNewPasswdLogin(String uid,String pwd,String sysInfo,GuardDevice device)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(uid)+5+c_2.b(pwd)+c_2.b(sysInfo)+device.size()];
		__pack.b(__data);
		__pack.b((byte)4);
		__pack.b((byte)3);
		__pack.c(uid);
		__pack.b((byte)3);
		__pack.c(pwd);
		__pack.b((byte)3);
		__pack.c(sysInfo);
		__pack.b((byte)6);
		device.packData(__pack);
		return __data;
	}
    
	/**
	 * Decodes the int result, then a struct tagged 6 through LoginStruct.unpackData, then a
	 * session-id string tagged 3 stored into sessionId; the struct must be read first because the
	 * fields share one stream position.
	 */
	public static int __unpackNewPasswdLogin(ResponseNode response, LoginStruct loginInfo, e sessionId)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		String sessionId_value;
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		if(__unpack.c()<2) throw new PackException(3,"PACK_LENGTH_ERROR");
		//6 loginInfo
		if(c_2.a(__unpack.j().a,(byte)6)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		// With a null loginInfo a local struct is filled only so the stream moves past the struct
		// before sessionId is read; that struct is not handed back to the caller.
		if(loginInfo == null) loginInfo = new LoginStruct();
		{
			loginInfo.unpackData(__unpack);
		}
		//3 sessionId
		if(c_2.a(__unpack.j().a,(byte)3)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		sessionId_value = __unpack.i();
		// sessionId must be non-null; a NullPointerException here is not caught by the
		// PackException handler.
		sessionId.a(sessionId_value);
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int newPasswdLogin(String uid, String pwd, String sysInfo,GuardDevice device, LoginStruct loginInfo, e sessionId)
	{
		return newPasswdLogin(uid, pwd, sysInfo,device, loginInfo, sessionId, 10000, true);
	}   	
    public int newPasswdLogin(String uid, String pwd, String sysInfo,GuardDevice device, LoginStruct loginInfo, e sessionId, int timeout, boolean block)
	{
		byte[] requestData = __packNewPasswdLogin(uid, pwd, sysInfo,device);
		ResponseNode response = invoke("IMLogin", "newPasswdLogin", requestData, timeout, block);
		
		return __unpackNewPasswdLogin(response,  loginInfo, sessionId);
	}
	
	public boolean async_newPasswdLogin(String uid, String pwd, String sysInfo,GuardDevice device, NewPasswdLoginCallback callback_item)
	{
		return async_newPasswdLogin(uid, pwd, sysInfo,device, callback_item, 10000, true);
	}
	
    public boolean async_newPasswdLogin(String uid, String pwd, String sysInfo,GuardDevice device, NewPasswdLoginCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packNewPasswdLogin(uid, pwd, sysInfo,device);
		return asyncCall("IMLogin", "newPasswdLogin", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Same three-string layout and size as __packResetPassword; with no device field the constant
	 * is 4 rather than 5.
	 */
	public static byte[] __packNewTokenLogin(String uid,String token,String sysInfo)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(uid)+4+c_2.b(token)+c_2.b(sysInfo)];
		__pack.b(__data);
		__pack.b((byte)3);
		__pack.b((byte)3);
		__pack.c(uid);
		__pack.b((byte)3);
		__pack.c(token);
		__pack.b((byte)3);
		__pack.c(sysInfo);
		return __data;
	}
    
	/**
	 * Decoding matches __unpackNewPasswdLogin: result, login struct tagged 6, then session id
	 * tagged 3.
	 */
	public static int __unpackNewTokenLogin(ResponseNode response, LoginStruct loginInfo, e sessionId)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		String sessionId_value;
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		if(__unpack.c()<2) throw new PackException(3,"PACK_LENGTH_ERROR");
		//6 loginInfo
		if(c_2.a(__unpack.j().a,(byte)6)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		if(loginInfo == null) loginInfo = new LoginStruct();
		{
			loginInfo.unpackData(__unpack);
		}
		//3 sessionId
		if(c_2.a(__unpack.j().a,(byte)3)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		sessionId_value = __unpack.i();
		sessionId.a(sessionId_value);
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int newTokenLogin(String uid, String token, String sysInfo,LoginStruct loginInfo, e sessionId)
	{
		return newTokenLogin(uid, token, sysInfo,loginInfo, sessionId, 10000, true);
	}   	
    public int newTokenLogin(String uid, String token, String sysInfo,LoginStruct loginInfo, e sessionId, int timeout, boolean block)
	{
		byte[] requestData = __packNewTokenLogin(uid, token, sysInfo);
		ResponseNode response = invoke("IMLogin", "newTokenLogin", requestData, timeout, block);
		
		return __unpackNewTokenLogin(response,  loginInfo, sessionId);
	}
	
	public boolean async_newTokenLogin(String uid, String token, String sysInfo,NewTokenLoginCallback callback_item)
	{
		return async_newTokenLogin(uid, token, sysInfo,callback_item, 10000, true);
	}
	
    public boolean async_newTokenLogin(String uid, String token, String sysInfo,NewTokenLoginCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packNewTokenLogin(uid, token, sysInfo);
		return asyncCall("IMLogin", "newTokenLogin", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Same layout and size as __packNewPasswdLogin, with the check code in the second string slot.
	 */
	public static byte[] __packCheckcodeLogin(String uid,String checkcode,String sysInfo,GuardDevice device)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(uid)+5+c_2.b(checkcode)+c_2.b(sysInfo)+device.size()];
		__pack.b(__data);
		__pack.b((byte)4);
		__pack.b((byte)3);
		__pack.c(uid);
		__pack.b((byte)3);
		__pack.c(checkcode);
		__pack.b((byte)3);
		__pack.c(sysInfo);
		__pack.b((byte)6);
		device.packData(__pack);
		return __data;
	}
    
	public static int __unpackCheckcodeLogin(ResponseNode response, LoginStruct loginInfo, e sessionId)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		String sessionId_value;
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		if(__unpack.c()<2) throw new PackException(3,"PACK_LENGTH_ERROR");
		//6 loginInfo
		if(c_2.a(__unpack.j().a,(byte)6)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		if(loginInfo == null) loginInfo = new LoginStruct();
		{
			loginInfo.unpackData(__unpack);
		}
		//3 sessionId
		if(c_2.a(__unpack.j().a,(byte)3)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		sessionId_value = __unpack.i();
		sessionId.a(sessionId_value);
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int checkcodeLogin(String uid, String checkcode, String sysInfo,GuardDevice device, LoginStruct loginInfo, e sessionId)
	{
		return checkcodeLogin(uid, checkcode, sysInfo,device, loginInfo, sessionId, 10000, true);
	}   	
    public int checkcodeLogin(String uid, String checkcode, String sysInfo,GuardDevice device, LoginStruct loginInfo, e sessionId, int timeout, boolean block)
	{
		byte[] requestData = __packCheckcodeLogin(uid, checkcode, sysInfo,device);
		ResponseNode response = invoke("IMLogin", "checkcodeLogin", requestData, timeout, block);
		
		return __unpackCheckcodeLogin(response,  loginInfo, sessionId);
	}
	
	public boolean async_checkcodeLogin(String uid, String checkcode, String sysInfo,GuardDevice device, CheckcodeLoginCallback callback_item)
	{
		return async_checkcodeLogin(uid, checkcode, sysInfo,device, callback_item, 10000, true);
	}
	
    public boolean async_checkcodeLogin(String uid, String checkcode, String sysInfo,GuardDevice device, CheckcodeLoginCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packCheckcodeLogin(uid, checkcode, sysInfo,device);
		return asyncCall("IMLogin", "checkcodeLogin", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Two fields, a string tagged 3 then an int tagged 2, so the constant 3 is the count byte plus
	 * two tags; newUpdateCheck passes its uid argument into this phone slot.
	 */
	public static byte[] __packNewUpdateCheck(String phone,int platform)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(phone)+3+c_2.c(platform)];
		__pack.b(__data);
		__pack.b((byte)2);
		__pack.b((byte)3);
		__pack.c(phone);
		__pack.b((byte)2);
		__pack.d(platform);
		return __data;
	}
    
	/**
	 * Expects one field, a struct tagged 6 decoded into updateInfo; a null updateInfo is filled
	 * locally and not returned.
	 */
	public static int __unpackNewUpdateCheck(ResponseNode response, UpdateStruct updateInfo)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		//6 updateInfo
		if(__unpack.c()<1) throw new PackException(3,"PACK_LENGTH_ERROR");
		if(c_2.a(__unpack.j().a,(byte)6)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		if(updateInfo == null) updateInfo = new UpdateStruct();
		{
			updateInfo.unpackData(__unpack);
		}
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int newUpdateCheck(String uid, int platform, UpdateStruct updateInfo)
	{
		return newUpdateCheck(uid, platform, updateInfo, 10000, true);
	}   	
    public int newUpdateCheck(String uid, int platform, UpdateStruct updateInfo, int timeout, boolean block)
	{
		// The uid argument is packed as the first string field.
		byte[] requestData = __packNewUpdateCheck(uid, platform);
		ResponseNode response = invoke("IMLogin", "newUpdateCheck", requestData, timeout, block);
		
		return __unpackNewUpdateCheck(response, updateInfo);
	}
	
	public boolean async_newUpdateCheck(String uid, int platform, NewUpdateCheckCallback callback_item)
	{
		return async_newUpdateCheck(uid, platform, callback_item, 10000, true);
	}
	
    public boolean async_newUpdateCheck(String uid, int platform, NewUpdateCheckCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packNewUpdateCheck(uid, platform);
		return asyncCall("IMLogin", "newUpdateCheck", requestData, callback_item, timeout, needack);
	}
	
	public static byte[] __packGetGuardDevice()
	{
		// only the field count byte (zero fields)
		return new byte[]{0};
	}
    
	/**
	 * Expects one field tagged 4: an int count read by g(), then that many GuardDevice structs.
	 * Counts below 0 or above 10*1024*1024 (10485760) are rejected before ensureCapacity, so a bad
	 * count cannot force a huge allocation. Items are appended to the caller's list, which must be
	 * non-null and is not cleared first. A failure partway through leaves the items already
	 * decoded in the list.
	 */
	public static int __unpackGetGuardDevice(ResponseNode response, ArrayList<GuardDevice> deviceList)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		ArrayList<GuardDevice> deviceList_value;
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		//4 deviceList
		if(__unpack.c()<1) throw new PackException(3,"PACK_LENGTH_ERROR");
		if(c_2.a(__unpack.j().a,(byte)4)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		int deviceList_size = __unpack.g(); 
		if(deviceList_size>10*1024*1024||deviceList_size<0)
		{
			throw new PackException(3,"PACK_LENGTH_ERROR");
		}
		deviceList_value = deviceList;
		deviceList_value.ensureCapacity(deviceList_size);
		for(int deviceList_index=0;deviceList_index<deviceList_size;deviceList_index++)
		{
			GuardDevice deviceList_item;
			deviceList_item = new GuardDevice();
			{
				deviceList_item.unpackData(__unpack);

			}
			deviceList_value.add(deviceList_item);
		}
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int getGuardDevice(ArrayList<GuardDevice> deviceList)
	{
		return getGuardDevice(deviceList, 10000, true);
	}   	
    public int getGuardDevice(ArrayList<GuardDevice> deviceList, int timeout, boolean block)
	{
		byte[] requestData = __packGetGuardDevice();
		ResponseNode response = invoke("IMLogin", "getGuardDevice", requestData, timeout, block);
		
		return __unpackGetGuardDevice(response, deviceList);
	}
	
	public boolean async_getGuardDevice(GetGuardDeviceCallback callback_item)
	{
		return async_getGuardDevice(callback_item, 10000, true);
	}
	
    public boolean async_getGuardDevice(GetGuardDeviceCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packGetGuardDevice();
		return asyncCall("IMLogin", "getGuardDevice", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * One string tagged 3, so the constant 2 is the count byte plus one tag.
	 */
	public static byte[] __packDelGuardDevice(String deviceId)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(deviceId)+2];
		__pack.b(__data);
		__pack.b((byte)1);
		__pack.b((byte)3);
		__pack.c(deviceId);
		return __data;
	}
    
	/**
	 * Reads only the leading int result.
	 */
	public static int __unpackDelGuardDevice(ResponseNode response)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
     
		return __ret;
	}

	public int delGuardDevice(String deviceId)
	{
		return delGuardDevice(deviceId, 10000, true);
	}   	
    public int delGuardDevice(String deviceId, int timeout, boolean block)
	{
		byte[] requestData = __packDelGuardDevice(deviceId);
		ResponseNode response = invoke("IMLogin", "delGuardDevice", requestData, timeout, block);
		
		return __unpackDelGuardDevice(response);
	}
	
	public boolean async_delGuardDevice(String deviceId, DelGuardDeviceCallback callback_item)
	{
		return async_delGuardDevice(deviceId, callback_item, 10000, true);
	}
	
    public boolean async_delGuardDevice(String deviceId, DelGuardDeviceCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packDelGuardDevice(deviceId);
		return asyncCall("IMLogin", "delGuardDevice", requestData, callback_item, timeout, needack);
	}
	
	/**
	 * Five fields in order: uid (3), sessionId (3), device (6), isCentOs (1, written by a()), uuid
	 * (2). The constant 7 is the count byte plus five tags plus one byte for the boolean, the only
	 * value without its own size term.
	 */
	public static byte[] __packServerLogin(String uid,String sessionId,GuardDevice device,boolean isCentOs,int uuid)
	{
		c_2 __pack = new c_2();
		byte[] __data = new byte[c_2.b(uid)+7+c_2.b(sessionId)+device.size()+c_2.c(uuid)];
		__pack.b(__data);
		__pack.b((byte)5);
		__pack.b((byte)3);
		__pack.c(uid);
		__pack.b((byte)3);
		__pack.c(sessionId);
		__pack.b((byte)6);
		device.packData(__pack);
		__pack.b((byte)1);
		__pack.a(isCentOs);
		__pack.b((byte)2);
		__pack.d(uuid);
		return __data;
	}
    
	/**
	 * Returns the login struct only; unlike the other login unpackers, no session-id field is
	 * read.
	 */
	public static int __unpackServerLogin(ResponseNode response, LoginStruct loginInfo)
	{
		int __ret = response.getRetcode();
		if (__ret != 0) return __ret;
		
		c_2 __unpack = new c_2();
		__unpack.a(response.getRspdata());
		try
		{
			__ret = __unpack.g();
		}
		catch (PackException e)
		{
			return -90006;
		}
		
    	try
    	{
		//6 loginInfo
		if(__unpack.c()<1) throw new PackException(3,"PACK_LENGTH_ERROR");
		if(c_2.a(__unpack.j().a,(byte)6)==false)
		{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		if(loginInfo == null) loginInfo = new LoginStruct();
		{
			loginInfo.unpackData(__unpack);
		}
    	}
    	catch (PackException e)
    	{
    		if(__ret==0) return -90006;
    		return __ret;
    	}
     
		return __ret;
	}

	public int serverLogin(String uid, String sessionId, GuardDevice device, boolean isCentOs, int uuid, LoginStruct loginInfo)
	{
		return serverLogin(uid, sessionId, device, isCentOs, uuid, loginInfo, 10000, true);
	}   	
    public int serverLogin(String uid, String sessionId, GuardDevice device, boolean isCentOs, int uuid, LoginStruct loginInfo, int timeout, boolean block)
	{
		byte[] requestData = __packServerLogin(uid, sessionId, device, isCentOs, uuid);
		ResponseNode response = invoke("IMLogin", "serverLogin", requestData, timeout, block);
		
		return __unpackServerLogin(response,  loginInfo);
	}
	
	public boolean async_serverLogin(String uid, String sessionId, GuardDevice device, boolean isCentOs, int uuid, ServerLoginCallback callback_item)
	{
		return async_serverLogin(uid, sessionId, device, isCentOs, uuid, callback_item, 10000, true);
	}
	
    public boolean async_serverLogin(String uid, String sessionId, GuardDevice device, boolean isCentOs, int uuid, ServerLoginCallback callback_item, int timeout, boolean needack)
	{
		byte[] requestData = __packServerLogin(uid, sessionId, device, isCentOs, uuid);
		return asyncCall("IMLogin", "serverLogin", requestData, callback_item, timeout, needack);
	}
	
}
