/*
 * Wraps a schedule detail with its family id, share id, creator uid, status, and conflict and
 * update flags. This is the form the memorial mappers convert to and from the protocol info type
 * and the database entity. Helper methods derive view facts from it: whether the entry is past,
 * whether the logged-in user from LoginManager created it, and the creator's display name looked
 * up through FamilyManager.
 */
package com.belrebex.hejia.biz.memorial.model;

import android.text.TextUtils;

import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.DateUtils;

import java.io.Serializable;

public class ScheduleInfoVo implements Serializable {

    private long familyId;
    private long scheduleshareId;
    private String creator;
    private ScheduleDetailVo detail;
    private int status;
    private boolean conflict;
    /**
     * Written by both setUpdate and setIsUpdate; the mapper fills it through setIsUpdate.
     */
    private boolean isUpdate;
    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public long getScheduleshareId() {
        return scheduleshareId;
    }

    public void setScheduleshareId(long scheduleshareId) {
        this.scheduleshareId = scheduleshareId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public ScheduleDetailVo getDetail() {
        return detail;
    }

    public void setDetail(ScheduleDetailVo detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * An entry with no detail counts as overdue. Otherwise it stays current while its begin time
     * is in the future or falls on today per DateUtils.isToday. So an entry that began this
     * morning is not overdue, while one that began yesterday is.
     */
    public boolean isOverdue(){
        if(null == getDetail())return true;
        
        long current = System.currentTimeMillis();
        long beginTime = getDetail().getBeginTime();
        if(beginTime > current || DateUtils.isToday(beginTime)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 该提醒是否由本人创建
     * @return
     */
    public boolean createdByMyself() {
        // TextUtils.equals returns true when both values are null, so a missing creator also
        // matches when no user id is set.
        return TextUtils.equals(creator, LoginManager.getInstance().getUserId());
    }

    public String getCreatorName() {
        // Returns an empty string rather than null when the creator uid is not among
        // FamilyManager's members, so callers can show the result directly.
        FamilyMemberVO member = FamilyManager.getInstance().getMemberByUid(creator);
        if (member != null) {
            return member.getShowName();
        }
        return "";
    }

    @Override
    public String toString() {
        // Delegates to the detail's text; String.valueOf yields "null" when there is no detail.
        return String.valueOf(detail);
    }
}
