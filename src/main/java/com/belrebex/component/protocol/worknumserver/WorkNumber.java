package com.belrebex.component.protocol.worknumserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * A user's work number: the numeric user id, then the number.
 */
public class WorkNumber implements d {
	protected long uid_;
	protected String workNumber_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("uid");
		list.add("workNumber");
		return list;
	}

	public long getUid() {
		return uid_;
	}

	public void setUid(long uid) {
		uid_ = uid;
	}

	public String getWorkNumber() {
		return workNumber_;
	}

	public void setWorkNumber(String workNumber) {
		workNumber_ = workNumber;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 2 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // uid_
            length += 1; // Field Head.
            length += c_2.a(uid_);
            // workNumber_
            length += 1; // Field Head.
            length += c_2.b(workNumber_);
    
            return length;
    }

    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata uid_
            packer.b((byte)2); // long type
            packer.b(uid_);
            // packdata workNumber_
            packer.b((byte)3); // string type
            packer.c(workNumber_);
    }

    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            if (field_num < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            uid_ = packer.e();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            workNumber_ = packer.i();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    packer.k();
            }
    }

}
