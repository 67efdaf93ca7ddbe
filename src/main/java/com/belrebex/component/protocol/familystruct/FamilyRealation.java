/*
 * Holds a relation pair, an int type and a string name, and converts it to and from the packed
 * wire form. packData writes the count 2 and the two tagged fields, unpackData reads them back in
 * that order, and size() predicts the packed length.
 */
package com.belrebex.component.protocol.familystruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class FamilyRealation implements d {

    public static ArrayList<String> names() {
        ArrayList<String> ret = new ArrayList<String>(2);
        ret.add("type");
        ret.add("name");
        return ret;
    }

    public int getType() { return type_; }
    public void setType(int type) { type_ = type; }
    public String getName() { return name_; }
    public void setName(String name) { name_ = name; }

    public int size() {
        // 3 is the count byte plus two tags (1 + 2). The type and name terms add the lengths of
        // the values.
        int sizeLength_ = 3;
        return sizeLength_ +
               c_2.c(type_) +
               c_2.b(name_)
        ;
    }

    public void packData(c_2 data) {
        byte sizeLength_ = 2;
        data.b(sizeLength_);

        data.b((byte) 2);
        data.d(type_);
        data.b((byte) 3);
        data.c(name_);
    }

    @Override
    public void unpackData(c_2 data) throws PackException {
        byte tempfield = 0;
        // A count under 2 is rejected. With back = 3, type and name are read and one trailing
        // field is skipped, so a reader accepts senders that append fields.
        byte back = data.c();
        if (back < 2)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        tempfield = 2;
        if (c_2.a(data.j().a, tempfield))
            type_ = data.g();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            name_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (byte i=2;i<back;i++)
            data.k();
    }

    protected int type_; // 关系类型
    protected String name_; // 关系名称
}
