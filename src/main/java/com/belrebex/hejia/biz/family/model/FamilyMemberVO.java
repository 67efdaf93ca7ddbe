/*
 * Holds one family member's identity, relation and membership type, and builds display names from
 * whichever fields are filled in. The name getters try the fields in a fixed order. Relation names
 * and call counts are fetched from FamilyManager and LoginManager at call time rather than stored.
 * Implements Serializable.
 */
package com.belrebex.hejia.biz.family.model;

import android.text.TextUtils;

import com.belrebex.component.MyApplication;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.server.LoginManager;

import java.io.Serializable;

public class FamilyMemberVO implements Serializable {

    private String uid;//用户ID
    private String mobile;//用户手机号码
    private String cellPhone;//用户手机号
    private String name;//用户名字
    private String nick;//用户昵称
    private int relationType;//用户关系
    private int memberVirtualType;//虚拟组织类型
    private boolean isActive;//激活状态
    private boolean isAddFlag;//是否是添加的VO
    /**
     * Selection flag set by callers; no other method in this class reads it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Tries nick, then name, then the relation when relationType is non-zero, then mobile, then
     * cellPhone. Returns null if all of them are empty.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (relationType != 0) {
            return getRelation();
        }
        if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        if (!TextUtils.isEmpty(cellPhone)) {
            return cellPhone;
        }
        return null;
    }

    /**
     * Uses the same order as getShowName, but a mobile of 6 or more characters is shortened to its
     * first 3 and last 2 characters with an ellipsis between; for example, 1234567 becomes 123…67.
     * Shorter mobiles and cellPhone are returned whole.
     */
    public String getInteractName() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (relationType != 0) {
            return getRelation();
        }
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 6) {
                int length = mobile.length();
                return mobile.substring(0, 3) + "…" + mobile.substring(length - 2, length);
            } else {
                return mobile;
            }

        }
        if (!TextUtils.isEmpty(cellPhone)) {
            return cellPhone;
        }
        return null;
    }

    /**
     * Same as getShowName without the relation step, so a relationType alone never produces a
     * name.
     */
    public String getShowNameNoRelation() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        if (!TextUtils.isEmpty(cellPhone)) {
            return cellPhone;
        }
        return null;
    }

    /**
     * Type 1 is the owner, as in isMain, and both 1 and 2 count as being in the network.
     */
    public boolean isJoinNet() {
        return memberVirtualType == 1 || memberVirtualType == 2;
    }

    public boolean isMain() {
        return memberVirtualType == 1;
    }


    /**
     * The current user always gets the self string, whatever relationType is. Anyone else gets
     * FamilyManager's name for the type, or the literal fallback when that name is empty.
     */
    public String getRelation() {
        if (LoginManager.getInstance().getUserId().equals(uid)) {
            return MyApplication.getInstance().getString(R.string.self);
        }
        String s = FamilyManager.getInstance().getRelationName(relationType);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }

        return "家人";
    }


    /**
     * Looked up by uid on every call, so sorting by this value queries FamilyManager once per
     * comparison.
     */
    public int getPhoneRecordTime() {
        return FamilyManager.getInstance().getPhoneRecordTimes(uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getMemberVirtualType() {
        return memberVirtualType;
    }

    public void setMemberVirtualType(int memberVirtualType) {
        this.memberVirtualType = memberVirtualType;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }
}
