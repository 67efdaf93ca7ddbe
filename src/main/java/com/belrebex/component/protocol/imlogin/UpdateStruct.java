/*
 * Holds one app-update record and converts it to and from the packer's field-tagged form. names,
 * size, packData and unpackData all walk the same five fields in the same order: url, status,
 * description, target version and size. A change to one field means the same change in all four,
 * or the written bytes stop matching what size reserved and what unpackData expects. unpackData
 * rejects a record with fewer than five fields and checks each field's type before reading it.
 */
package com.belrebex.component.protocol.imlogin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * The newest app version: download url, status (0 no update, 3 forced), description,
 * version name and package size.
 */
public class UpdateStruct implements d {
	protected String appUrl_;
	protected int status_;
	protected String descript_;
	protected String updateToVersion_;
	protected int appSize_;

	/**
	 * Builds a new list on each call, in the same order the fields are packed, so a caller may
	 * change it without affecting later calls.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(5);
		list.add("appUrl");
		list.add("status");
		list.add("descript");
		list.add("updateToVersion");
		list.add("appSize");
		return list;
	}

	public String getAppUrl() {
		return appUrl_;
	}

	public void setAppUrl(String appUrl) {
		appUrl_ = appUrl;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status) {
		status_ = status;
	}

	public String getDescript() {
		return descript_;
	}

	public void setDescript(String descript) {
		descript_ = descript;
	}

	public String getUpdateToVersion() {
		return updateToVersion_;
	}

	public void setUpdateToVersion(String updateToVersion) {
		updateToVersion_ = updateToVersion;
	}

	public int getAppSize() {
		return appSize_;
	}

	public void setAppSize(int appSize) {
		appSize_ = appSize;
	}

    /**
     * Must equal the bytes packData writes: 1 count byte, 5 head bytes and the values.
     */
    public int size() {
            int length = 0;
            length += 1; // Field Count.
            
            // appUrl_
            length += 1; // Field Head.
            length += c_2.b(appUrl_);
            // status_
            length += 1; // Field Head.
            length += c_2.c(status_);
            // descript_
            length += 1; // Field Head.
            length += c_2.b(descript_);
            // updateToVersion_
            length += 1; // Field Head.
            length += c_2.b(updateToVersion_);
            // appSize_
            length += 1; // Field Head.
            length += c_2.c(appSize_);
    
            return length;
    }

    public void packData(c_2 packer) {
            // The count written here must match the five fields written below, because unpackData
            // rejects any record whose count is under five.
            packer.b((byte)5); // Field Count.
                
            // packdata appUrl_
            packer.b((byte)3); // string type
            packer.c(appUrl_);
            // packdata status_
            packer.b((byte)2); // int type
            packer.d(status_);
            // packdata descript_
            packer.b((byte)3); // string type
            packer.c(descript_);
            // packdata updateToVersion_
            packer.b((byte)3); // string type
            packer.c(updateToVersion_);
            // packdata appSize_
            packer.b((byte)2); // int type
            packer.d(appSize_);
    }

    @SuppressWarnings("unused")
	@Override
    public void unpackData(c_2 packer) throws PackException {

            // unpack Field Count.
            byte field_num = packer.c();
            // A count under five means a field this reader needs is absent, so it fails with code
            // 3 right after reading the count byte.
            if (field_num < 5) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            
            // Each check compares the next field's type with the type expected at this position. A
            // mismatch throws code 5, and any fields already read stay assigned, so the struct may
            // be left partly filled.
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            appUrl_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            status_ = packer.g();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            descript_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            updateToVersion_ = packer.i();
            
            if (!c_2.a(packer.j().a, (byte)2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            appSize_ = packer.g();
            
            // removing undefine fields.
            for (int i=5; i<field_num; ++i) {
                    packer.k();
            }
    }

}
