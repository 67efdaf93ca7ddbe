/*
 * Plain holder for one album row: twelve persisted fields with getters and setters, plus a
 * transient DaoSession.
 */
package com.belrebex.hejia.db.entity;

import com.belrebex.hejia.db.generator.DaoSession;

/**
 * Row of table ALBUM_ENTITY; AlbumEntityDao reads and writes the columns in this field order.
 */
public class AlbumEntity {

    /**
     * First column of the row; the full constructor takes it first as well.
     */
    private long paId;
    private long homeId;
    private String name;
    private String createUid;
    /**
     * Held as a long; this class gives no unit.
     */
    private long createTime;
    /**
     * Plain int copied in and out; nothing here keeps it in step with the photo rows.
     */
    private int photoNum;
    private long puId;
    private long pId;
    private String coverUrl;
    /**
     * Its getter is getIsDef, not isIsDef.
     */
    private boolean isDef;
    private long lastPuId;
    private long clickPuId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves every number at 0, both strings null and isDef false until the setters run.
     */
    public AlbumEntity() {
    }

    /**
     * Copies all twelve values in field order, without any checks.
     */
    public AlbumEntity(long paId, long homeId, String name, String createUid, long createTime, int photoNum, long puId, long pId, String coverUrl, boolean isDef, long lastPuId, long clickPuId) {
        this.paId = paId;
        this.homeId = homeId;
        this.name = name;
        this.createUid = createUid;
        this.createTime = createTime;
        this.photoNum = photoNum;
        this.puId = puId;
        this.pId = pId;
        this.coverUrl = coverUrl;
        this.isDef = isDef;
        this.lastPuId = lastPuId;
        this.clickPuId = clickPuId;
    }

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public long getPuId() {
        return puId;
    }

    public void setPuId(long puId) {
        this.puId = puId;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean getIsDef() {
        return isDef;
    }

    public void setIsDef(boolean isDef) {
        this.isDef = isDef;
    }

    public long getLastPuId() {
        return lastPuId;
    }

    public void setLastPuId(long lastPuId) {
        this.lastPuId = lastPuId;
    }

    public long getClickPuId() {
        return clickPuId;
    }

    public void setClickPuId(long clickPuId) {
        this.clickPuId = clickPuId;
    }

    /**
     * The session is transient, so it is not serialized with the entity, and within this class
     * nothing else reads it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
