/*
 * Pairs one FamilyCo with a list of FamilyMemberCo and converts the pair to and from the packed
 * wire form by delegating to those classes. packData writes the count 2, then the nested FamilyCo,
 * then the member list as a length followed by each member. unpackData reads the same layout, and
 * size() predicts its length.
 */
package com.belrebex.component.protocol.familystruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class FamilyTotalCo implements d {

    public FamilyTotalCo() {
        // familyCo_ is created eagerly so that size() and packData can call it without a null
        // check. memberCo_ starts as null.
        familyCo_ = new FamilyCo();
    }

    public static ArrayList<String> names() {
        ArrayList<String> ret = new ArrayList<String>(2);
        ret.add("familyCo");
        ret.add("memberCo");
        return ret;
    }

    public FamilyCo getFamilyCo() { return familyCo_; }
    public void setFamilyCo(FamilyCo familyCo) { familyCo_ = familyCo; }
    public ArrayList<FamilyMemberCo> getMemberCo() { return memberCo_; }
    public void setMemberCo(ArrayList<FamilyMemberCo> memberCo) { memberCo_ = memberCo; }

    public int size() {
        // 4 covers the count byte and the three tag bytes that packData writes. A null list adds 1
        // for the single zero byte written in its place.
        int sizeLength_ = 4;
        sizeLength_ += familyCo_.size();
        if (memberCo_ == null)
            sizeLength_ += 1;
        else
        {
            int memberCoSize = memberCo_.size();
            sizeLength_ += c_2.c(memberCoSize);
            for (int i=0;i<memberCoSize;i++)
                sizeLength_ += memberCo_.get(i).size();
        }
        return sizeLength_;
    }

    public void packData(c_2 data) {
        byte sizeLength_ = 2;
        data.b(sizeLength_);

        data.b((byte) 6);
        familyCo_.packData(data);
        data.b((byte) 4);
        data.b((byte) 6);
        // A null list is written as one zero byte in place of a length and members. A non-null
        // list writes its length and then each member in order.
        if (memberCo_ == null)
            data.b((byte) 0);
        else
        {
            int memberCoSize = memberCo_.size();
            data.d(memberCoSize);
            for (int i=0;i<memberCoSize;i++)
                memberCo_.get(i).packData(data);
        }
    }

    @Override
    public void unpackData(c_2 data) throws PackException {
        byte tempfield = 0;
        byte back = data.c();
        if (back < 2)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        // A matching tag only ensures that familyCo_ exists. The nested FamilyCo then reads its
        // own count and fields, and its exceptions pass straight up.
        tempfield = 6;
        if (c_2.a(data.j().a, tempfield))
            {if (familyCo_ == null) familyCo_ = new FamilyCo();}
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        familyCo_.unpackData(data);

        tempfield = 4;
        if (c_2.a(data.j().a, tempfield))
        {
            int memberCoSize = data.g();
            // The length must lie in 0..10485760 (10*1024*1024), which bounds the list's initial
            // capacity. For example, -1 or 20000000 throws PACK_LENGTH_ERROR before any
            // allocation.
            if (memberCoSize > 1024*1024*10 || memberCoSize < 0)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // A length of 0 creates no list, so memberCo_ keeps whatever it held before, which is
            // null on a fresh object.
            if (memberCoSize > 0)
                memberCo_ = new ArrayList<>(memberCoSize);
            // Members are read one after another, each consuming its own count and fields, and any
            // PackException aborts the whole unpack.
            for (int n=0;n<memberCoSize;n++)
            {
                FamilyMemberCo temp_ = new FamilyMemberCo();
                temp_.unpackData(data);
                memberCo_.add(temp_);
            }
        }
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (byte i=2;i<back;i++)
            data.k();
    }

    protected FamilyCo familyCo_; // 家庭信息
    protected ArrayList<FamilyMemberCo> memberCo_; // 成员信息
}
