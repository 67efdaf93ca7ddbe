/*
 * Holds a callUid_ string and an int familyNet_ and encodes them as a count of 2, then a field
 * tagged 3, then a field tagged 2. size, packData and unpackData all visit the fields in that
 * order, and unpackData skips any fields after the second.
 */
package com.belrebex.component.protocol.callrecordstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class AddCallRecord implements d {
	protected String callUid_;
	protected int familyNet_;

	/**
	 * Returns a new list on each call, in the order the fields are packed.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("callUid");
		list.add("familyNet");
		return list;
	}

	public String getCallUid() {
		return callUid_;
	}

	public void setCallUid(String callUid) {
		callUid_ = callUid;
	}

	public int getFamilyNet() {
		return familyNet_;
	}

	public void setFamilyNet(int familyNet) {
		familyNet_ = familyNet;
	}
    
    /**
     * The fixed part is 1 + 1 + 1 = 3, plus what c_2.b returns for the string and what c_2.c
     * returns for the int.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // callUid_
            length += 1; // Field Head.
            length += c_2.b(callUid_);
            // familyNet_
            length += 1; // Field Head.
            length += c_2.c(familyNet_);
    
            return length;
    }
    
    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata callUid_
            packer.b((byte)3); // string type
            packer.c(callUid_);
            // packdata familyNet_
            packer.b((byte)2); // int type
            packer.d(familyNet_);
    }
    
    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            // A count below 2 throws code 3; because field_num is a byte, a count above 127 reads
            // as negative and fails here as well.
            if (field_num < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            callUid_ = packer.i();
            
            // If this check throws, callUid_ has already been replaced.
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            familyNet_ = packer.g();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    // A count of 4 calls packer.k() twice, once for each field after familyNet_.
                    packer.k();
            }
    }
				
}
