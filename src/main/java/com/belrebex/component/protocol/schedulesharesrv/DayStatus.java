/*
 * Holds one day's type and two flags, and converts them to and from a tagged packed form. The
 * first byte is a tag mask that counts how many fields follow (0 to 3). size() predicts the length
 * that packData emits, so the mask logic in the two methods must stay identical. unpackData reads
 * the same layout back and checks each field's type marker.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class DayStatus implements d {
    protected int dayType_ = 0;
    protected boolean isCommemoration_ = false;
    protected boolean isScheduleShare_ = false;

    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("dayType");
        names.add("isCommemoration");
        names.add("isScheduleShare");
        return names;
    }

    public int getDayType() {
        return this.dayType_;
    }

    public void setDayType(int dayType_) {
        this.dayType_ = dayType_;
    }

    public boolean getIsCommemoration() {
        return this.isCommemoration_;
    }

    public void setIsCommemoration(boolean isCommemoration_) {
        this.isCommemoration_ = isCommemoration_;
    }

    public boolean getIsScheduleShare() {
        return this.isScheduleShare_;
    }

    public void setIsScheduleShare(boolean isScheduleShare_) {
        this.isScheduleShare_ = isScheduleShare_;
    }

    public int size() {
        // number of fields written; trailing fields with default values are left out
        byte __tagMask = (byte) 2;
        if (!this.isScheduleShare_) {
            if (!this.isCommemoration_) {
                __tagMask = (byte) (__tagMask - 1);
                if (this.dayType_ == 0) {
                    __tagMask = (byte) (__tagMask - 1);
                }
            }
        } else {
            __tagMask = (byte) 3;
        }
        // The starting 1 accounts for the mask itself, so an all-default object has size 1.
        int __len = 1;
        if (__tagMask != (byte) 0) {
            // Each field adds one for its type marker, plus its value; each boolean counts as 1.
            __len = (1 + 1) + c_2.c(this.dayType_);
            if (__tagMask != (byte) 1) {
                __len = (__len + 1) + 1;
                if (__tagMask != (byte) 2) {
                    __len = (__len + 1) + 1;
                }
            }
        }
        return __len;
    }

    public void packData(c_2 __os_) {
        byte __tagMask = (byte) 2;
        if (!this.isScheduleShare_) {
            if (!this.isCommemoration_) {
                __tagMask = (byte) (__tagMask - 1);
                if (this.dayType_ == 0) {
                    __tagMask = (byte) (__tagMask - 1);
                }
            }
        } else {
            __tagMask = (byte) 3;
        }
        __os_.b(__tagMask);
        if (__tagMask != (byte) 0) {
            // The markers written here (2 for the int, 1 for each boolean) are the ones unpackData
            // compares against, so they must change together.
            __os_.b((byte) 2);
            __os_.d(this.dayType_);
            if (__tagMask != (byte) 1) {
                __os_.b((byte) 1);
                __os_.a(this.isCommemoration_);
                if (__tagMask != (byte) 2) {
                    __os_.b((byte) 1);
                    __os_.a(this.isScheduleShare_);
                }
            }
        }
    }

    public void unpackData(c_2 __is_) throws PackException {
        // Fields the mask does not cover are not reset, so unpacking into a reused object keeps
        // the old values for them. A mask of 0 or below reads nothing.
        byte __tagMask = __is_.c();
        if (__tagMask >= 1) {
            if (!c_2.a(__is_.j().a, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.dayType_ = __is_.g();
            if (__tagMask >= 2) {
                if (!c_2.a(__is_.j().a, (byte) 1)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                this.isCommemoration_ = __is_.d();
                if (__tagMask >= 3) {
                    if (!c_2.a(__is_.j().a, (byte) 1)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    this.isScheduleShare_ = __is_.d();
                }
            }
        }
        // skip unknown trailing fields
        for (int i = 3; i < __tagMask; i++) {
            // Example: a mask of 5 calls k() twice, once for each field beyond the three known
            // here.
            __is_.k();
        }
    }
}
