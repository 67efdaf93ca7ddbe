package com.belrebex.component.protocol.fileoptstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * A file about to be uploaded: name, mime type, hash and size in bytes.
 */
public class FileUploadBaseInfo implements d {
	protected String name_;
	protected String mimeType_;
	protected String hashval_;
	protected long fileSize_;

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);
		list.add("name");
		list.add("mimeType");
		list.add("hashval");
		list.add("fileSize");
		return list;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getMimeType() {
		return mimeType_;
	}

	public void setMimeType(String mimeType) {
		mimeType_ = mimeType;
	}

	public String getHashval() {
		return hashval_;
	}

	public void setHashval(String hashval) {
		hashval_ = hashval;
	}

	public long getFileSize() {
		return fileSize_;
	}

	public void setFileSize(long fileSize) {
		fileSize_ = fileSize;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 4 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // name_
            length += 1; // Field Head.
            length += c_2.b(name_);
            // mimeType_
            length += 1; // Field Head.
            length += c_2.b(mimeType_);
            // hashval_
            length += 1; // Field Head.
            length += c_2.b(hashval_);
            // fileSize_
            length += 1; // Field Head.
            length += c_2.a(fileSize_);
    
            return length;
    }

    public void packData(c_2 packer) {
            packer.b((byte)4); // Field Count.
                
            // packdata name_
            packer.b((byte)3); // string type
            packer.c(name_);
            // packdata mimeType_
            packer.b((byte)3); // string type
            packer.c(mimeType_);
            // packdata hashval_
            packer.b((byte)3); // string type
            packer.c(hashval_);
            // packdata fileSize_
            packer.b((byte)2); // long type
            packer.b(fileSize_);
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
            name_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            mimeType_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            hashval_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            fileSize_ = packer.e();
            
            // removing undefine fields.
            for (int i=4; i<field_num; ++i) {
                    packer.k();
            }
    }

}
