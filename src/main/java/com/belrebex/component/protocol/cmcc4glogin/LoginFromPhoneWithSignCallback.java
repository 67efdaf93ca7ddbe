/*
 * Turns an asynchronous loginFromPhoneWithSign reply into typed results. __process decodes the
 * reply into fresh LoginStruct and LoginResponseCmcc4G objects with
 * Cmcc4GLoginClient.__unpackLoginFromPhoneWithSign, then passes the code and both objects to
 * process.
 */
package com.belrebex.component.protocol.cmcc4glogin;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.protocol.imlogin.LoginStruct;

public abstract class LoginFromPhoneWithSignCallback implements a_2 {
    @Override
    public void __process(com.belrebex.component.aace.model.ResponseNode response) {
    	LoginStruct loginStr = new LoginStruct();
        com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc = new com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G();
        // When the code is nonzero, the objects may be unfilled or only partly filled.
        int retcode = Cmcc4GLoginClient.__unpackLoginFromPhoneWithSign(response,loginStr,response4Cmcc);
        process(retcode,loginStr,response4Cmcc);
    }
    
    protected abstract void process(int retcode,com.belrebex.component.protocol.imlogin.LoginStruct loginStr,com.belrebex.component.protocol.cmcc4glogin.LoginResponseCmcc4G response4Cmcc);
}
