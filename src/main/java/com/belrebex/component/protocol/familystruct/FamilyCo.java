/*
 * Holds one family record of four fields and converts it to and from the packed wire form.
 * packData writes the field count 4 and then each field behind a one-byte tag. size() predicts the
 * packed length of that output, and unpackData reads the same sequence back. names() lists the
 * field names in wire order.
 */
package com.belrebex.component.protocol.familystruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class FamilyCo implements d {

    /**
     * This order matches the order in which packData writes and unpackData reads the fields, so
     * changing one means changing all three.
     */
    public static ArrayList<String> names() {
        ArrayList<String> ret = new ArrayList<String>(4);
        ret.add("name");
        ret.add("virtualCode");
        ret.add("virtualnetType");
        ret.add("version");
        return ret;
    }

    public String getName() { return name_; }
    public void setName(String name) { name_ = name; }
    public String getVirtualCode() { return virtualCode_; }
    public void setVirtualCode(String virtualCode) { virtualCode_ = virtualCode; }
    public int getVirtualnetType() { return virtualnetType_; }
    public void setVirtualnetType(int virtualnetType) { virtualnetType_ = virtualnetType; }
    public int getVersion() { return version_; }
    public void setVersion(int version) { version_ = version; }

    public int size() {
        // 5 covers the count byte plus one tag per field (1 + 4). Each value adds its own term, so
        // a new field needs both a tag unit here and a term below.
        int sizeLength_ = 5;
        return sizeLength_ +
               c_2.b(name_) +
               c_2.b(virtualCode_) +
               c_2.c(virtualnetType_) +
               c_2.c(version_)
        ;
    }

    public void packData(c_2 data) {
        // The leading 4 tells the reader how many fields follow, so it must equal the number of
        // tag-value pairs written below.
        byte sizeLength_ = 4;
        data.b(sizeLength_);

        data.b((byte) 3);
        data.c(name_);
        data.b((byte) 3);
        data.c(virtualCode_);
        data.b((byte) 2);
        data.d(virtualnetType_);
        data.b((byte) 2);
        data.d(version_);
    }

    @Override
    public void unpackData(c_2 data) throws PackException {
        byte tempfield = 0;
        // back is the count the sender wrote. A count under 4 cannot hold all known fields and is
        // rejected. With back = 6, the four known fields are read and two trailing fields are
        // skipped.
        byte back = data.c();
        if (back < 4)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        tempfield = 3;
        // The tag must equal the one packData writes before this field. A mismatch aborts the read
        // with PACK_TYPEMATCH_ERROR.
        if (c_2.a(data.j().a, tempfield))
            name_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // If this check fails, name_ has already been replaced, so a failed unpack can leave the
        // object partly updated.
        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            virtualCode_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 2;
        if (c_2.a(data.j().a, tempfield))
            virtualnetType_ = data.g();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 2;
        if (c_2.a(data.j().a, tempfield))
            version_ = data.g();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (byte i=4;i<back;i++)
            data.k();
    }

    /**
     * Until set or unpacked, the strings stay null and the ints stay 0.
     */
    protected String name_; // 家庭名称
    protected String virtualCode_; // 虚拟网编码
    protected int virtualnetType_; // 虚拟网类型
    protected int version_; // 版本信息
}
