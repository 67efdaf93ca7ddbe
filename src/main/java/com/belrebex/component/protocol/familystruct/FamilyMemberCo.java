/*
 * Holds one family member's eight fields and converts them to and from the packed wire form.
 * packData writes the count 8 and then each field behind a one-byte tag. unpackData reads the
 * fields back in the same order and skips any extra trailing ones, and size() predicts the packed
 * length. FamilyTotalCo packs and unpacks a list of these after its FamilyCo.
 */
package com.belrebex.component.protocol.familystruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class FamilyMemberCo implements d {

    /**
     * Wire order is five strings, then relationType, memberVirtualType and isActive. packData,
     * unpackData and this list must stay in step.
     */
    public static ArrayList<String> names() {
        ArrayList<String> ret = new ArrayList<String>(8);
        ret.add("uid");
        ret.add("mobile");
        ret.add("cellPhone");
        ret.add("name");
        ret.add("nick");
        ret.add("relationType");
        ret.add("memberVirtualType");
        ret.add("isActive");
        return ret;
    }

    public String getUid() { return uid_; }
    public void setUid(String uid) { uid_ = uid; }
    public String getMobile() { return mobile_; }
    public void setMobile(String mobile) { mobile_ = mobile; }
    public String getCellPhone() { return cellPhone_; }
    public void setCellPhone(String cellPhone) { cellPhone_ = cellPhone; }
    public String getName() { return name_; }
    public void setName(String name) { name_ = name; }
    public String getNick() { return nick_; }
    public void setNick(String nick) { nick_ = nick; }
    public int getRelationType() { return relationType_; }
    public void setRelationType(int relationType) { relationType_ = relationType; }
    public byte getMemberVirtualType() { return memberVirtualType_; }
    public void setMemberVirtualType(byte memberVirtualType) { memberVirtualType_ = memberVirtualType; }
    public boolean getIsActive() { return isActive_; }
    public void setIsActive(boolean isActive) { isActive_ = isActive; }

    public int size() {
        // 11 is the count byte plus eight tags (9), leaving 2 for memberVirtualType_ and
        // isActive_, which have no term of their own below. The five strings and relationType_ are
        // measured separately.
        int sizeLength_ = 11;
        return sizeLength_ +
               c_2.b(uid_) +
               c_2.b(mobile_) +
               c_2.b(cellPhone_) +
               c_2.b(name_) +
               c_2.b(nick_) +
               c_2.c(relationType_)
        ;
    }

    public void packData(c_2 data) {
        // 8 must equal the number of tagged fields written below, because unpackData rejects
        // counts under 8.
        byte sizeLength_ = 8;
        data.b(sizeLength_);

        data.b((byte) 3);
        data.c(uid_);
        data.b((byte) 3);
        data.c(mobile_);
        data.b((byte) 3);
        data.c(cellPhone_);
        data.b((byte) 3);
        data.c(name_);
        data.b((byte) 3);
        data.c(nick_);
        data.b((byte) 2);
        data.d(relationType_);
        // The last two fields use the same tag as each other, distinct from the string and int
        // tags. The byte value goes through the same write call as the tags.
        data.b((byte) 1);
        data.b(memberVirtualType_);
        data.b((byte) 1);
        data.a(isActive_);
    }

    @Override
    public void unpackData(c_2 data) throws PackException {
        byte tempfield = 0;
        // With back = 10, the eight known fields are read and the loop at the end skips the
        // remaining two. With back = 7, nothing is read and PACK_LENGTH_ERROR is thrown.
        byte back = data.c();
        if (back < 8)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            uid_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // Fields are overwritten one by one, so a tag mismatch on a later field leaves the earlier
        // ones already replaced.
        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            mobile_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            cellPhone_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            name_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 3;
        if (c_2.a(data.j().a, tempfield))
            nick_ = data.i();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        tempfield = 2;
        if (c_2.a(data.j().a, tempfield))
            relationType_ = data.g();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // memberVirtualType_ is read with the same call that read the count back.
        tempfield = 1;
        if (c_2.a(data.j().a, tempfield))
            memberVirtualType_ = data.c();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // isActive_ expects the same tag that was checked for memberVirtualType_.
        tempfield = 1;
        if (c_2.a(data.j().a, tempfield))
            isActive_ = data.d();
        else
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");

        // skip fields added by newer protocol versions
        for (byte i=8;i<back;i++)
            data.k();
    }

    /**
     * Until set or unpacked, the strings are null, relationType_ and memberVirtualType_ are 0, and
     * isActive_ is false.
     */
    protected String uid_; // 用户Id
    protected String mobile_; // 手机号
    protected String cellPhone_; // 移信号
    protected String name_; // 用户名字
    protected String nick_; // 家庭群内别名
    protected int relationType_; // 关系值
    protected byte memberVirtualType_; // 家庭成员类型
    protected boolean isActive_; // 用户是否被激活
}
