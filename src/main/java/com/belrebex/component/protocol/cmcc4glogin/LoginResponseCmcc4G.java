/*
 * Carries three strings, mobile_, token_ and errMsg_, encoded as a count of 3 and three fields
 * tagged 3; Cmcc4GLoginClient decodes it as the second struct of a login reply. size, packData and
 * unpackData must keep the same field order. unpackData reads by position and checks only the tag,
 * which is 3 for all three fields.
 */
package com.belrebex.component.protocol.cmcc4glogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LoginResponseCmcc4G implements d {
	protected String mobile_;
	protected String token_;
	protected String errMsg_;

	/**
	 * Returns a new list on each call, ordered as the fields are packed.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(3);
		list.add("mobile");
		list.add("token");
		list.add("errMsg");
		return list;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public String getToken() {
		return token_;
	}

	public void setToken(String token) {
		token_ = token;
	}

	public String getErrMsg() {
		return errMsg_;
	}

	public void setErrMsg(String errMsg) {
		errMsg_ = errMsg;
	}
    
    /**
     * The fixed part is 1 + 3 × 1 = 4, plus what c_2.b returns for each string.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // mobile_
            length += 1; // Field Head.
            length += c_2.b(mobile_);
            // token_
            length += 1; // Field Head.
            length += c_2.b(token_);
            // errMsg_
            length += 1; // Field Head.
            length += c_2.b(errMsg_);
    
            return length;
    }
    
    public void packData(c_2 packer) {
            packer.b((byte)3); // Field Count.
                
            // packdata mobile_
            packer.b((byte)3); // string type
            packer.c(mobile_);
            // packdata token_
            packer.b((byte)3); // string type
            packer.c(token_);
            // packdata errMsg_
            packer.b((byte)3); // string type
            packer.c(errMsg_);
    }
    
    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            // A count of 2 throws code 3, as does any count above 127, which reads as a negative
            // byte.
            if (field_num < 3) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            mobile_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            token_ = packer.i();
            
            // If this check throws, mobile_ and token_ already hold new values.
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            errMsg_ = packer.i();
            
            // removing undefine fields.
            for (int i=3; i<field_num; ++i) {
                    // The loop starts at 3, so only fields after errMsg_ are skipped; a count of 5
                    // calls packer.k() twice.
                    packer.k();
            }
    }
				
}
