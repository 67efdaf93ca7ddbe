/*
 * Holds a member's uid and name, and converts them to and from a tagged packed form. A leading
 * mask byte counts the fields: uid is always written and name is optional. size() must match what
 * packData emits, and unpackData reads it back with type checks.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class MemberUser implements d {
    protected String uid_;
    protected String name_ = "";

    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("uid");
        names.add("name");
        return names;
    }

    public String getUid() {
        return this.uid_;
    }

    public void setUid(String uid_) {
        this.uid_ = uid_;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(String name_) {
        this.name_ = name_;
    }

    public int size() {
        // an empty name is left out of the packed data
        byte __tagMask = "".equals(this.name_) ? (byte) 1 : (byte) 2;
        // Two for the mask and uid's marker, plus uid's own length; the name adds one for its
        // marker plus its length.
        int __len = (1 + 1) + c_2.b(this.uid_);
        if (__tagMask != (byte) 1) {
            __len = (__len + 1) + c_2.b(this.name_);
        }
        return __len;
    }

    public void packData(c_2 __os_) {
        byte __tagMask = "".equals(this.name_) ? (byte) 1 : (byte) 2;
        __os_.b(__tagMask);
        // Marker 3 precedes each string; unpackData rejects any other marker with PackException
        // code 5.
        __os_.b((byte) 3);
        __os_.c(this.uid_);
        if (__tagMask != (byte) 1) {
            __os_.b((byte) 3);
            __os_.c(this.name_);
        }
    }

    public void unpackData(c_2 __is_) throws PackException {
        // A mask below 1 means uid is absent and is rejected with code 3. With mask 1 the name is
        // not read, so it keeps its current value.
        byte __tagMask = __is_.c();
        if (__tagMask < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!c_2.a(__is_.j().a, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.uid_ = __is_.i();
        if (__tagMask >= 2) {
            if (!c_2.a(__is_.j().a, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.name_ = __is_.i();
        }
        // skip unknown trailing fields
        for (int i = 2; i < __tagMask; i++) {
            __is_.k();
        }
    }
}
