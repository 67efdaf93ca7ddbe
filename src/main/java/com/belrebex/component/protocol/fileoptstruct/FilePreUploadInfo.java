package com.belrebex.component.protocol.fileoptstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * Where to upload a file: its file code and the upload url ("" when the server already
 * has the file).
 */
public class FilePreUploadInfo implements d {
	protected String code_;
	protected String uploadUrl_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("code");
		list.add("uploadUrl");
		return list;
	}

	public String getCode() {
		return code_;
	}

	public void setCode(String code) {
		code_ = code;
	}

	public String getUploadUrl() {
		return uploadUrl_;
	}

	public void setUploadUrl(String uploadUrl) {
		uploadUrl_ = uploadUrl;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 2 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // code_
            length += 1; // Field Head.
            length += c_2.b(code_);
            // uploadUrl_
            length += 1; // Field Head.
            length += c_2.b(uploadUrl_);
    
            return length;
    }

    public void packData(c_2 packer) {
            packer.b((byte)2); // Field Count.
                
            // packdata code_
            packer.b((byte)3); // string type
            packer.c(code_);
            // packdata uploadUrl_
            packer.b((byte)3); // string type
            packer.c(uploadUrl_);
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
            code_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            uploadUrl_ = packer.i();
            
            // removing undefine fields.
            for (int i=2; i<field_num; ++i) {
                    packer.k();
            }
    }

}
