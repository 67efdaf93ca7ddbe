package com.belrebex.hejia.biz.memorial.model;

import java.io.Serializable;

public class MemberUserVo implements Serializable {

    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Members are the same person when their uids match, so copies read back from JSON or an
     * intent are found by contains/remove.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberUserVo)) {
            return false;
        }
        MemberUserVo that = (MemberUserVo) o;
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }
}
