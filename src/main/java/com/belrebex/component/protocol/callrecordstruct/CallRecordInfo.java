/*
 * Holds a long callTime_ and an int familyNet_ and encodes them as a count of 2 followed by two
 * fields, both tagged 2. The long and the int share a tag, so the type checks in unpackData cannot
 * tell them apart, and decoding depends on the field order matching packData.
 */
package com.belrebex.component.protocol.callrecordstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class CallRecordInfo implements d {
	protected long callTime_;
	protected int familyNet_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("callTime");
		list.add("familyNet");
		return list;
	}

	public long getCallTime() {
		return callTime_;
	}

	public void setCallTime(long callTime) {
		callTime_ = callTime;
	}

	public int getFamilyNet() {
		return familyNet_;
	}

	public void setFamilyNet(int familyNet) {
		familyNet_ = familyNet;
	}
    
    /**
     * The fixed part is 1 + 1 + 1 = 3; the long's size comes from c_2.a and the int's size from
     * c_2.c.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // callTime_
            length += 1; // Field Head.
            length += c_2.a(callTime_);
            // familyNet_
            length += 1; // Field Head.
            length += c_2.c(familyNet_);
    
            return length;
    }
    
    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata callTime_
            packer.b((byte)2); // integer type
            packer.b(callTime_);
            // packdata familyNet_
            packer.b((byte)2); // integer type
            packer.d(familyNet_);
    }
    
    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            // A count below 2 throws code 3; a count above 127 reads as a negative byte and fails
            // here too.
            if (field_num < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Read with packer.e(), which pairs with the long overload of packer.b used in
            // packData.
            callTime_ = packer.e();
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            familyNet_ = packer.g();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    // Each extra field after familyNet_ costs one packer.k() call.
                    packer.k();
            }
    }
				
}
