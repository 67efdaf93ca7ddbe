package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * The device that logs in: imei then model, both tag 3.
 */
public class GuardDevice implements d {
	protected String imei_;
	protected String model_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("imei");
		list.add("model");
		return list;
	}

	public String getImei() {
		return imei_;
	}

	public void setImei(String imei) {
		imei_ = imei;
	}

	public String getModel() {
		return model_;
	}

	public void setModel(String model) {
		model_ = model;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 2 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // imei_
            length += 1; // Field Head.
            length += c_2.b(imei_);
            // model_
            length += 1; // Field Head.
            length += c_2.b(model_);
    
            return length;
    }

    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata imei_
            packer.b((byte)3); // string type
            packer.c(imei_);
            // packdata model_
            packer.b((byte)3); // string type
            packer.c(model_);
    }

    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            if (field_num < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            imei_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            model_ = packer.i();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    packer.k();
            }
    }

}
