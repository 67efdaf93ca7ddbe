/*
 * Carries two strings, token_ and passId_, and encodes them as a count of 2 followed by two fields
 * tagged 3. It is the first argument of both Cmcc4GLoginClient pack methods. unpackData reads the
 * fields back in the same order and skips any extra fields.
 */
package com.belrebex.component.protocol.cmcc4glogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LoginRequestCmcc4G implements d {
	protected String token_;
	protected String passId_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("token");
		list.add("passId");
		return list;
	}

	public String getToken() {
		return token_;
	}

	public void setToken(String token) {
		token_ = token;
	}

	public String getPassId() {
		return passId_;
	}

	public void setPassId(String passId) {
		passId_ = passId;
	}
    
    /**
     * The fixed part is 1 + 1 + 1 = 3, plus what c_2.b returns for each string.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // token_
            length += 1; // Field Head.
            length += c_2.b(token_);
            // passId_
            length += 1; // Field Head.
            length += c_2.b(passId_);
    
            return length;
    }
    
    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata token_
            packer.b((byte)3); // string type
            packer.c(token_);
            // packdata passId_
            packer.b((byte)3); // string type
            packer.c(passId_);
    }
    
    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            // A count below 2 throws code 3; read as a signed byte, a count above 127 also fails
            // here.
            if (field_num < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            token_ = packer.i();
            
            // If this check throws, token_ has already been replaced.
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            passId_ = packer.i();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    // A count of 4 calls packer.k() twice, once for each field after passId_.
                    packer.k();
            }
    }
				
}
