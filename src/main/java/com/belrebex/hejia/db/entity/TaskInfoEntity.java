/*
 * Plain mutable holder for one task record: twenty column values plus a DaoSession reference.
 * Values go in through the all-arguments constructor, or through the no-arguments constructor
 * followed by setters, and come back out through matching getters. No method checks or converts a
 * value. The session is not a column and is only set through __setDaoSession.
 */
package com.belrebex.hejia.db.entity;

import com.belrebex.hejia.db.generator.DaoSession;

/**
 * Row of table TASK_INFO_ENTITY; TaskInfoEntityDao reads and writes the columns in this field order.
 */
public class TaskInfoEntity {

    /**
     * Text column; nothing in this class checks it for null or duplicates.
     */
    private String uuId;
    private long homeId;
    private long paId;
    private long puId;
    private int status;
    private boolean isDownload;
    private String code;
    private String ptah;
    private String name;
    private String mimeType;
    private String hashval;
    private long fileSize;
    private String uploadUrl;
    private String fileCode;
    /**
     * time is a long while photoTime is kept as a String, and nothing in this class converts one
     * into the other.
     */
    private long time;
    private String thumbnail;
    private String url;
    private String photoTime;
    /**
     * Coordinates are stored as strings, so they keep whatever text form the caller supplies and
     * are never range-checked.
     */
    private String longitude;
    private String latitude;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves every String field null, every number 0 and isDownload false until setters run.
     */
    public TaskInfoEntity() {
    }

    /**
     * Parameters follow the field order exactly. homeId, paId, puId, fileSize and time are all
     * long, and many neighbours are String, so swapping two of them still compiles and silently
     * stores values under the wrong columns.
     */
    public TaskInfoEntity(String uuId, long homeId, long paId, long puId, int status, boolean isDownload, String code, String ptah, String name, String mimeType, String hashval, long fileSize, String uploadUrl, String fileCode, long time, String thumbnail, String url, String photoTime, String longitude, String latitude) {
        this.uuId = uuId;
        this.homeId = homeId;
        this.paId = paId;
        this.puId = puId;
        this.status = status;
        this.isDownload = isDownload;
        this.code = code;
        this.ptah = ptah;
        this.name = name;
        this.mimeType = mimeType;
        this.hashval = hashval;
        this.fileSize = fileSize;
        this.uploadUrl = uploadUrl;
        this.fileCode = fileCode;
        this.time = time;
        this.thumbnail = thumbnail;
        this.url = url;
        this.photoTime = photoTime;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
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

    public long getPuId() {
        return puId;
    }

    public void setPuId(long puId) {
        this.puId = puId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The boolean getter keeps the get prefix and the full field name, getIsDownload, rather than
     * isDownload or isIsDownload.
     */
    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPtah() {
        return ptah;
    }

    public void setPtah(String ptah) {
        this.ptah = ptah;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Only stores the session. The field is transient, so Java serialization of a row drops it,
     * and a deserialized row has it null until this is called again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
