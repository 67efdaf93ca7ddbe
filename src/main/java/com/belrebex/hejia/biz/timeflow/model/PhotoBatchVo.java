package com.belrebex.hejia.biz.timeflow.model;

/**
 * One upload batch shown as a header above its photos. homeId, paId, puId and uploadUid come from
 * PhotoItemBase.
 */
public class PhotoBatchVo extends PhotoItemBase {
    private long uploadTime;
    private boolean haveSelect;

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isHaveSelect() {
        return haveSelect;
    }

    public void setHaveSelect(boolean haveSelect) {
        this.haveSelect = haveSelect;
    }
}
