package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * A login result: userId (numeric text), loginToken for the next token login,
 * businessToken for signing HTTP requests, and the server time in milliseconds.
 */
public class LoginStruct implements d {
	protected String userId_;
	protected String loginToken_;
	protected String businessToken_;
	protected long timestamp_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);
		list.add("userId");
		list.add("loginToken");
		list.add("businessToken");
		list.add("timestamp");
		return list;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String userId) {
		userId_ = userId;
	}

	public String getLoginToken() {
		return loginToken_;
	}

	public void setLoginToken(String loginToken) {
		loginToken_ = loginToken;
	}

	public String getBusinessToken() {
		return businessToken_;
	}

	public void setBusinessToken(String businessToken) {
		businessToken_ = businessToken;
	}

	public long getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(long timestamp) {
		timestamp_ = timestamp;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 4 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // userId_
            length += 1; // Field Head.
            length += c_2.b(userId_);
            // loginToken_
            length += 1; // Field Head.
            length += c_2.b(loginToken_);
            // businessToken_
            length += 1; // Field Head.
            length += c_2.b(businessToken_);
            // timestamp_
            length += 1; // Field Head.
            length += c_2.a(timestamp_);
    
            return length;
    }

    public void packData(c_2 packer) {
            packer.b((byte)4); // Field Count.
                
            // packdata userId_
            packer.b((byte)3); // string type
            packer.c(userId_);
            // packdata loginToken_
            packer.b((byte)3); // string type
            packer.c(loginToken_);
            // packdata businessToken_
            packer.b((byte)3); // string type
            packer.c(businessToken_);
            // packdata timestamp_
            packer.b((byte)2); // long type
            packer.b(timestamp_);
    }

    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            if (field_num < 4) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            userId_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            loginToken_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            businessToken_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            timestamp_ = packer.e();
            
            // removing undefine fields.
            for (int i=4; i<field_num; ++i) {
                    packer.k();
            }
    }

}
