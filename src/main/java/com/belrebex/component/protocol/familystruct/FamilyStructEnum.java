/*
 * Gathers integer constants in three groups: virtual-network type codes, family-member type codes
 * and result codes. The class has no state or behaviour.
 */
package com.belrebex.component.protocol.familystruct;

public class FamilyStructEnum {


    /**
     * The VRNT_ values are 0, 1, 2 and 4, with no 3, so they do not form a contiguous range.
     */
    public static final int VRNT_NATIONWIDE           = 0;      // 全国网
    public static final int VRNT_PRIVINCE_NORMAL      = 1;      // 普通集团
    public static final int VRNT_PRIVINCE_SHORT       = 2;      // 短号集团
    public static final int VRNT_PRIVINCE_FAMILY      = 4;
    
    /**
     * The FMVT_ codes run from 1 to 6, so a field holding zero matches none of them.
     */
    public static final int FMVT_MAIN = 1;
    public static final int FMVT_MEMBER = 2;
    public static final int FMVT_NULL = 3;
    public static final int FMVT_PROVINCE = 4;
    public static final int FMVT_OUT_PROVINCE = 5;
    public static final int FMVT_NOT_CMCC = 6;
    

    // Error codes
    public static final int NO_FAMILY_DATA = 1001;
    /**
     * The result codes run consecutively from 1001 to 1006, and each is distinct.
     */
    public static final int FCRE_NO_AUTH = 1002;
    public static final int FCRE_CANNOT_REMOVE = 1003;
    public static final int FCRE_MEMBER_EXIST = 1004;
    public static final int FCRE_MEMBER_TOO_MORE = 1005;
    public static final int FCRE_INVITE_TOO_OFTEN = 1006;

    public FamilyStructEnum() {
    }

}
