/*
 * Plain holder for one memorial row: fifteen fields with getters and setters. Time values are
 * longs, the type fields are ints and the member list is kept as JSON text. Nothing here checks or
 * links any field against another.
 */
package com.belrebex.hejia.db.entity;

/**
 * Row of table MEMORIAL_ENTITY; MemorialEntityDao reads and writes the columns in this field order.
 */
public class MemorialEntity {

    /**
     * First column; the full constructor also takes it first.
     */
    private long scheduleshareId;
    private long familyId;
    /**
     * The creator id is text, while familyId is a long.
     */
    private String creator;
    private int status;
    /**
     * Not validated; any int is accepted.
     */
    private String content;
    private long createTime;
    /**
     * beginTime and endTime are set independently, so nothing here ensures that the end comes
     * after the beginning.
     */
    private long beginTime;
    /**
     * warnType, warnTime and remindType are stored as given and never read by this class.
     */
    private int warnType;
    private long warnTime;
    private int remindType;
    /**
     * Its getter is getConflict, not isConflict.
     */
    private boolean conflict;
    /**
     * Its getter is getIsUpdate.
     */
    private boolean isUpdate;
    private int fromsource;
    private long endTime;
    /**
     * Kept as raw JSON text; it is not parsed here, so a malformed string is stored unchanged.
     */
    private String memberJson;

    /**
     * Leaves the numbers at 0, the strings null and both booleans false.
     */
    public MemorialEntity() {
    }

    /**
     * Takes fifteen values in field order and copies each one unchanged.
     */
    public MemorialEntity(long scheduleshareId, long familyId, String creator, int status, String content, long createTime, long beginTime, int warnType, long warnTime, int remindType, boolean conflict, boolean isUpdate, int fromsource, long endTime, String memberJson) {
        this.scheduleshareId = scheduleshareId;
        this.familyId = familyId;
        this.creator = creator;
        this.status = status;
        this.content = content;
        this.createTime = createTime;
        this.beginTime = beginTime;
        this.warnType = warnType;
        this.warnTime = warnTime;
        this.remindType = remindType;
        this.conflict = conflict;
        this.isUpdate = isUpdate;
        this.fromsource = fromsource;
        this.endTime = endTime;
        this.memberJson = memberJson;
    }

    public long getScheduleshareId() {
        return scheduleshareId;
    }

    public void setScheduleshareId(long scheduleshareId) {
        this.scheduleshareId = scheduleshareId;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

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

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean getConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getFromsource() {
        return fromsource;
    }

    public void setFromsource(int fromsource) {
        this.fromsource = fromsource;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMemberJson() {
        return memberJson;
    }

    public void setMemberJson(String memberJson) {
        this.memberJson = memberJson;
    }
}
