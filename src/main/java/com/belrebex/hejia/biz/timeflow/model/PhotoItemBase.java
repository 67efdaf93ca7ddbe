/*
 * Base for album list items: two type constants plus home, album and upload ids and an uploader
 * uid, each with accessors.
 */
package com.belrebex.hejia.biz.timeflow.model;

public class PhotoItemBase {
    public final static int TYPE_TITLE = 0;
    /**
     * Defined relative to TYPE_TITLE, so TYPE_PHOTO is 1.
     */
    public final static int TYPE_PHOTO = TYPE_TITLE+1;
    private long homeId;
    private long paId;
    private long puId;
    private String uploadUid;

    private int type;

    public String getUploadUid() {
        return uploadUid;
    }

    public void setUploadUid(String uploadUid) {
        this.uploadUid = uploadUid;
    }

    public long getPuId() {
        return puId;
    }

    public void setPuId(long puId) {
        this.puId = puId;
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
}
