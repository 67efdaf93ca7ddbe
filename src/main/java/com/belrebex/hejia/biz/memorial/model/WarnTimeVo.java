/*
 * A Serializable pair of a warning type code and a warning time stored as a long, so it can be put
 * into an Intent or Bundle as an extra.
 */
package com.belrebex.hejia.biz.memorial.model;

import java.io.Serializable;

public class WarnTimeVo implements Serializable {

    private int warnType;
    private long warnTime;

    public int getWarnType() {
        return warnType;
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    public long getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(long warnTime) {
        this.warnTime = warnTime;
    }
}
