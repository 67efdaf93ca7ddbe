/*
 * Sends login requests to the "Cmcc4GLogin" service under two method names, loginFromPhone and
 * loginFromPhoneWithSign. Each has a blocking form that returns an int code and a callback form
 * that returns the boolean from asyncCall. Both forms encode the same five arguments with a static
 * __pack method and pass the bytes to the inherited invoke or asyncCall. Replies are decoded by
 * the matching static __unpack method, which the callback classes also call. One shared instance
 * is obtained through get().
 */
package com.belrebex.component.protocol.cmcc4glogin;

import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.imlogin.LoginStruct;

import java.util.concurrent.locks.ReentrantLock;

public class Cmcc4GLoginClient extends a_2 {
	
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * This field is volatile so that a thread taking the unlocked fast path in get() sees a fully
	 * constructed instance.
	 */
	private static volatile Cmcc4GLoginClient uniqInstance = null;
	public static Cmcc4GLoginClient get() {
		if (null != uniqInstance) {
			return uniqInstance;
		}
		
		uniqLock_.lock();
		// The instance is checked again under the lock because another thread may have created it
		// between the first check and lock(); without this check two instances could be built.
		if (null != uniqInstance) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		
		uniqInstance = new Cmcc4GLoginClient();
		uniqLock_.unlock();
		return uniqInstance;
	}
	
	public static byte[] __packLoginFromPhone(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType) {
		c_2 packer = new c_2();
		// The length sums 1 for the count and, for each field, 1 head plus the value's size. The
		// bool value counts as 1, so the fixed part is 1 + 5 + 1 = 7 plus the sizes of reqCmcc,
		// mobile, guDev and familyNetType. Any field added below needs its head and size added
		// here.
		byte[] data = new byte[1/*field count*/
+1/*meta:head*/+reqCmcc.size()
+1/*meta:head*/+c_2.b(mobile)
+1/*meta:head*/+guDev.size()
+1/*meta:head*/+1
+1/*meta:head*/+c_2.c(familyNetType)
];
		packer.b(data);
		packer.b((byte)5/*FieldCount*/);
		//reqCmcc
		packer.b((byte)6/*TStruct*/);
		// Nested structs are tagged 6 and write their own count and fields through packData.
		reqCmcc.packData(packer);
		//mobile
		packer.b((byte)3/*TString*/);
		packer.c(mobile);
		//guDev
		packer.b((byte)6/*TStruct*/);
		guDev.packData(packer);
		//isFamilyNet
		packer.b((byte)1/*TBool*/);
		packer.a(isFamilyNet);
		//familyNetType
		packer.b((byte)2/*TInt*/);
		packer.d(familyNetType);
		return data;
	}
	
	public static int __unpackLoginFromPhone(com.belrebex.component.aace.model.ResponseNode response,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc) {
		// A nonzero code on the response is returned as it is, the response data is never read,
		// and loginStr and response4Cmcc stay untouched.
		if (0 != response.getRetcode()) {
			return response.getRetcode();
		}
		c_2 packer = new c_2();
		packer.a(response.getRspdata());
		int returncode = -90006;
		// The first value read becomes the return code; if it cannot be read, -90006 is returned
		// before any struct is decoded.
		try {returncode = packer.g();
		} catch(PackException pex) {return -90006;}
		try {
			// At least two fields are required: a LoginStruct and then a LoginResponseCmcc4G, each
			// tagged 6.
			if (packer.c() < 2){throw new PackException(3, "PACK_LENGTH_ERROR");}
		//loginStruct
			if (!c_2.a(packer.j().a, (byte)6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A null argument is replaced by a local instance only so that its bytes are still
			// consumed; the caller does not receive that instance.
			if (null == loginStr) {
				loginStr = new LoginStruct();
			}
			loginStr.unpackData(packer);
		//response4Cmcc
			if (!c_2.a(packer.j().a, (byte)6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			if (null == response4Cmcc) {
				response4Cmcc = new LoginResponseCmcc4G();
			}
			response4Cmcc.unpackData(packer);
		} catch (PackException pex) {
			// A decode failure keeps a nonzero return code, so 7 with a bad body yields 7, while 0
			// with a bad body yields -90006.
			if (0 != returncode) { return returncode;}
			return -90006;
		}
		return returncode;
	}
	
	
	public int loginFromPhone(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc) {
		 // Uses expire 10000 and usecache true.
		 return loginFromPhone(reqCmcc,mobile,guDev,isFamilyNet,familyNetType,loginStr,response4Cmcc,10000, true);
	}
	
	public int loginFromPhone(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc,int expire, boolean usecache) {
		// Packs the arguments, calls invoke with service "Cmcc4GLogin" and method
		// "loginFromPhone", then decodes the reply into the caller's objects.
		return __unpackLoginFromPhone(invoke("Cmcc4GLogin","loginFromPhone",__packLoginFromPhone(reqCmcc,mobile,guDev,isFamilyNet,familyNetType),expire,usecache),loginStr,response4Cmcc);
	}
	
	public boolean async_loginFromPhone(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.cmcc4glogin.LoginFromPhoneCallback callBack) {
		 // Uses the same defaults as the blocking overload: expire 10000, usecache true.
		 return async_loginFromPhone(reqCmcc,mobile,guDev,isFamilyNet,familyNetType,callBack,10000, true);
	}
	
	public boolean async_loginFromPhone(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.cmcc4glogin.LoginFromPhoneCallback callBack,int expire, boolean usecache) {
		// Returns what asyncCall returns; the reply later reaches callBack, whose __process
		// decodes it with __unpackLoginFromPhone.
		return asyncCall("Cmcc4GLogin","loginFromPhone",__packLoginFromPhone(reqCmcc,mobile,guDev,isFamilyNet,familyNetType), callBack,expire, usecache);
	}
	/**
	 * For the same arguments this builds the same layout and bytes as __packLoginFromPhone; only
	 * the method name sent with them differs.
	 */
	public static byte[] __packLoginFromPhoneWithSign(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType) {
		c_2 packer = new c_2();
		byte[] data = new byte[1/*field count*/
+1/*meta:head*/+reqCmcc.size()
+1/*meta:head*/+c_2.b(mobile)
+1/*meta:head*/+guDev.size()
+1/*meta:head*/+1
+1/*meta:head*/+c_2.c(familyNetType)
];
		packer.b(data);
		packer.b((byte)5/*FieldCount*/);
		//reqCmcc
		packer.b((byte)6/*TStruct*/);
		reqCmcc.packData(packer);
		//mobile
		packer.b((byte)3/*TString*/);
		packer.c(mobile);
		//guDev
		packer.b((byte)6/*TStruct*/);
		guDev.packData(packer);
		//isFamilyNet
		packer.b((byte)1/*TBool*/);
		packer.a(isFamilyNet);
		//familyNetType
		packer.b((byte)2/*TInt*/);
		packer.d(familyNetType);
		return data;
	}
	
	/**
	 * Follows the same decoding and return-code rules as __unpackLoginFromPhone.
	 */
	public static int __unpackLoginFromPhoneWithSign(com.belrebex.component.aace.model.ResponseNode response,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc) {
		if (0 != response.getRetcode()) {
			return response.getRetcode();
		}
		c_2 packer = new c_2();
		packer.a(response.getRspdata());
		int returncode = -90006;
		try {returncode = packer.g();
		} catch(PackException pex) {return -90006;}
		try {
			if (packer.c() < 2){throw new PackException(3, "PACK_LENGTH_ERROR");}
		//loginStruct
			if (!c_2.a(packer.j().a, (byte)6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			if (null == loginStr) {
				loginStr = new LoginStruct();
			}
			loginStr.unpackData(packer);
		//response4Cmcc
			if (!c_2.a(packer.j().a, (byte)6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			if (null == response4Cmcc) {
				response4Cmcc = new LoginResponseCmcc4G();
			}
			response4Cmcc.unpackData(packer);
		} catch (PackException pex) {
			if (0 != returncode) { return returncode;}
			return -90006;
		}
		return returncode;
	}
	
	
	public int loginFromPhoneWithSign(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc) {
		 return loginFromPhoneWithSign(reqCmcc,mobile,guDev,isFamilyNet,familyNetType,loginStr,response4Cmcc,10000, true);
	}
	
	public int loginFromPhoneWithSign(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc,int expire, boolean usecache) {
		// Sends the method name "loginFromPhoneWithSign", which is the only thing that sets this
		// call apart from loginFromPhone.
		return __unpackLoginFromPhoneWithSign(invoke("Cmcc4GLogin","loginFromPhoneWithSign",__packLoginFromPhoneWithSign(reqCmcc,mobile,guDev,isFamilyNet,familyNetType),expire,usecache),loginStr,response4Cmcc);
	}
	
	public boolean async_loginFromPhoneWithSign(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.cmcc4glogin.LoginFromPhoneWithSignCallback callBack) {
		 return async_loginFromPhoneWithSign(reqCmcc,mobile,guDev,isFamilyNet,familyNetType,callBack,10000, true);
	}
	
	public boolean async_loginFromPhoneWithSign(com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G reqCmcc,java.lang.String mobile,com.belrebex.component.protocol.imlogin.GuardDevice guDev,boolean isFamilyNet,int familyNetType,com.belrebex.component.protocol.cmcc4glogin.LoginFromPhoneWithSignCallback callBack,int expire, boolean usecache) {
		// The reply reaches a LoginFromPhoneWithSignCallback, which decodes it with
		// __unpackLoginFromPhoneWithSign.
		return asyncCall("Cmcc4GLogin","loginFromPhoneWithSign",__packLoginFromPhoneWithSign(reqCmcc,mobile,guDev,isFamilyNet,familyNetType), callBack,expire, usecache);
	}
	
}
