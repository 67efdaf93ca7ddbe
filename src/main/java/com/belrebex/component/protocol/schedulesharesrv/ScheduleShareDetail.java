/*
 * Holds one shared schedule entry and converts it to and from a tagged packed form. The packed
 * form is a mask byte, then six required fields: content, two times, a nested WarnTime, remindType
 * and a MemberUser list. fromsource and endTime follow only when the mask reaches 7 or 8. size()
 * must predict exactly what packData writes. unpackData reads the same layout, delegating the
 * nested WarnTime and each member to their own unpackData.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class ScheduleShareDetail implements d {
    protected String content_;
    protected long createTime_;
    protected long beginTime_;
    /**
     * Starts as a new WarnTime so that size and packData can call into it; unpackData recreates it
     * when null.
     */
    protected WarnTime warnTime_ = new WarnTime();
    protected int remindType_;
    /**
     * Stays null until set or until unpackData reads a non-empty list.
     */
    protected ArrayList<MemberUser> members_;
    protected int fromsource_ = 0;
    protected long endTime_ = 0;

    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("content");
        names.add("createTime");
        names.add("beginTime");
        names.add("warnTime");
        names.add("remindType");
        names.add("members");
        names.add("fromsource");
        names.add("endTime");
        return names;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(String content_) {
        this.content_ = content_;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(long createTime_) {
        this.createTime_ = createTime_;
    }

    public long getBeginTime() {
        return this.beginTime_;
    }

    public void setBeginTime(long beginTime_) {
        this.beginTime_ = beginTime_;
    }

    public WarnTime getWarnTime() {
        return this.warnTime_;
    }

    public void setWarnTime(WarnTime warnTime_) {
        this.warnTime_ = warnTime_;
    }

    public int getRemindType() {
        return this.remindType_;
    }

    public void setRemindType(int remindType_) {
        this.remindType_ = remindType_;
    }

    public ArrayList<MemberUser> getMembers() {
        return this.members_;
    }

    public void setMembers(ArrayList<MemberUser> members_) {
        this.members_ = members_;
    }

    public int getFromsource() {
        return this.fromsource_;
    }

    public void setFromsource(int fromsource_) {
        this.fromsource_ = fromsource_;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public void setEndTime(long endTime_) {
        this.endTime_ = endTime_;
    }

    public int size() {
        // number of fields written; trailing fields with default values are left out
        byte __tagMask = (byte) 8;
        if (this.endTime_ == 0) {
            __tagMask = (byte) 7;
            if (this.fromsource_ == 0) {
                __tagMask = (byte) (__tagMask - 1);
            }
        }
        // The 8 covers the mask plus seven markers: five before the leading fields and two (4 and
        // 6) before the member list.
        int __len = ((((8 + c_2.b(this.content_)) + c_2.a(this.createTime_)) + c_2.a(this.beginTime_)) + this.warnTime_.size()) + c_2.c(this.remindType_);
        if (this.members_ == null) {
            // A null list is counted as the single zero value packData writes in its place.
            __len++;
        } else {
            // A non-null list adds the encoded count plus each member's own size, so an empty list
            // still counts its count value.
            __len += c_2.c(this.members_.size());
            for (int j = 0; j < this.members_.size(); j++) {
                __len += this.members_.get(j).size();
            }
        }
        if (__tagMask != (byte) 6) {
            __len = (__len + 1) + c_2.c(this.fromsource_);
            if (__tagMask != (byte) 7) {
                __len = (__len + 1) + c_2.a(this.endTime_);
            }
        }
        return __len;
    }

    public void packData(c_2 __os_) {
        byte __tagMask = (byte) 8;
        if (this.endTime_ == 0) {
            __tagMask = (byte) 7;
            if (this.fromsource_ == 0) {
                __tagMask = (byte) (__tagMask - 1);
            }
        }
        __os_.b(__tagMask);
        __os_.b((byte) 3);
        __os_.c(this.content_);
        __os_.b((byte) 2);
        __os_.b(this.createTime_);
        __os_.b((byte) 2);
        __os_.b(this.beginTime_);
        __os_.b((byte) 6);
        this.warnTime_.packData(__os_);
        __os_.b((byte) 2);
        __os_.d(this.remindType_);
        __os_.b((byte) 4);
        // Marker 4 opens the list and 6 gives its element kind; unpackData checks only the 4.
        __os_.b((byte) 6);
        if (this.members_ == null) {
            __os_.b((byte) 0);
        } else {
            __os_.d(this.members_.size());
            for (int __i = 0; __i < this.members_.size(); __i++) {
                this.members_.get(__i).packData(__os_);
            }
        }
        // Optional fields are nested, so endTime_ can only be written after fromsource_.
        if (__tagMask != (byte) 6) {
            __os_.b((byte) 2);
            __os_.d(this.fromsource_);
            if (__tagMask != (byte) 7) {
                __os_.b((byte) 2);
                __os_.b(this.endTime_);
            }
        }
    }

    public void unpackData(c_2 __is_) throws PackException {
        byte __tagMask = __is_.c();
        // Masks 0 to 5 would lack a required field, so they fail with code 3.
        if (__tagMask < 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!c_2.a(__is_.j().a, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = __is_.i();
        if (!c_2.a(__is_.j().a, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createTime_ = __is_.e();
        if (!c_2.a(__is_.j().a, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.beginTime_ = __is_.e();
        if (!c_2.a(__is_.j().a, (byte) 6)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Guards against warnTime_ having been set to null before unpacking.
        if (this.warnTime_ == null) {
            this.warnTime_ = new WarnTime();
        }
        this.warnTime_.unpackData(__is_);
        if (!c_2.a(__is_.j().a, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.remindType_ = __is_.g();
        if (!c_2.a(__is_.j().a, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        int size_1 = __is_.g();
        // The count must lie in 0 to 10485760; otherwise unpacking fails with code 3 before any
        // list is allocated.
        if (size_1 > 10485760 || size_1 < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // With a count of 0 members_ is left as it was: null stays null and an earlier list is
        // kept unchanged. Only a positive count replaces it with a new list.
        if (size_1 > 0) {
            this.members_ = new ArrayList<MemberUser>(size_1);
        }
        for (int __i = 0; __i < size_1; __i++) {
            MemberUser member = new MemberUser();
            member.unpackData(__is_);
            this.members_.add(member);
        }
        // When the mask is 6, fromsource_ and endTime_ keep their current values rather than being
        // reset to 0.
        if (__tagMask >= 7) {
            if (!c_2.a(__is_.j().a, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.fromsource_ = __is_.g();
            if (__tagMask >= 8) {
                if (!c_2.a(__is_.j().a, (byte) 2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                this.endTime_ = __is_.e();
            }
        }
        // skip unknown trailing fields
        for (int i = 8; i < __tagMask; i++) {
            // Example: a mask of 10 calls k() twice, once for each field past the eight known
            // ones.
            __is_.k();
        }
    }
}
