/*
 * Holds one photo row: eight persisted fields and a transient DaoSession. Its puId is the value
 * PhotoBatchEntity.getPhotos queries by.
 */
package com.belrebex.hejia.db.entity;

import com.belrebex.hejia.db.generator.DaoSession;

/**
 * Row of table PHOTO_INFO_ENTITY; PhotoInfoEntityDao reads and writes the columns in this field order.
 */
public class PhotoInfoEntity {

    /**
     * First column; the full constructor also takes it first.
     */
    private long pId;
    private long homeId;
    private long paId;
    /**
     * Boxed, so a photo can have no batch; the batch query matches against this value.
     */
    private Long puId;
    /**
     * Stored as given; no auth parameters are added here.
     */
    private String url;
    private String name;
    private String hashval;
    /**
     * Held as a long, so files over 2 GB still fit.
     */
    private long fileSize;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves the numbers at 0 and puId and the strings null.
     */
    public PhotoInfoEntity() {
    }

    public PhotoInfoEntity(long pId, long homeId, long paId, Long puId, String url, String name, String hashval, long fileSize) {
        this.pId = pId;
        this.homeId = homeId;
        this.paId = paId;
        this.puId = puId;
        this.url = url;
        this.name = name;
        this.hashval = hashval;
        this.fileSize = fileSize;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    public Long getPuId() {
        return puId;
    }

    public void setPuId(Long puId) {
        this.puId = puId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHashval() {
        return hashval;
    }

    public void setHashval(String hashval) {
        this.hashval = hashval;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The session is transient, and nothing in this class reads it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
