/*
 * Mutable value object for one upload or download transfer: identity fields, file details, upload
 * endpoints, capture metadata and a selection flag, each behind a plain getter and setter. The
 * status field is the only one with a non-default start value, so a freshly built task is already
 * in the waiting state before any setter runs. getHttpTokenUrl is the only derived value; it
 * combines url with three of the id fields.
 */
package com.belrebex.hejia.biz.timeflow.model;

import android.text.TextUtils;

import com.belrebex.hejia.server.LoginManager;

/**
 * One upload or download task. A new task starts in status 4 (waiting, see TaskStatus), so the
 * task queues pick it up; stored tasks get their status from the database row.
 */
public class TaskInfoVo extends TaskBase {
    /**
     * Text id of the task, kept apart from the numeric ids.
     */
    private String uuId;
    private long homeId;
    private long paId;
    private long puId;
    private long pId;
    /**
     * Starts at TaskStatus.WAIT instead of the int default 0, so a task created with new and never
     * given a status still counts as waiting.
     */
    private int status = TaskStatus.WAIT;
    /**
     * Picks the transfer direction; false, the default, means an upload.
     */
    private boolean isDownload;
    private String code;
    /**
     * Spelled ptah; getPtah and setPtah keep that spelling.
     */
    private String ptah;
    private String name;
    private long time;
    private String url;
    private String mimeType;
    private String hashval;
    private long fileSize;
    private String uploadUrl;
    private String fileCode;
    /**
     * Held as text, unlike the long field time.
     */
    private String photoTime;
    /**
     * Coordinates are kept as text and never parsed here, so any format the setter receives is
     * stored as is.
     */
    private String longitude;
    private String latitude;
    /**
     * Selection flag stored next to the task data; getHttpTokenUrl does not read it.
     */
    private boolean select;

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

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The photo URL with the auth params and "&pId=homeId_paId_pId", as PhotoInfoVo builds it.
     * "" when there is no URL.
     */
    public String getHttpTokenUrl() {
        // TextUtils.isEmpty covers both null and "", so neither reaches LoginManager.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Example: url "u", homeId 3, paId 7, pId 42 gives appendAuthParams("u") followed by
        // "&pId=3_7_42".
        return LoginManager.getInstance().appendAuthParams(url) + "&pId=" + homeId + "_" + paId + "_" + pId;
    }
}
