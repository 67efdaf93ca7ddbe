/*
 * Holds one photo batch row and loads its photos on demand through the attached DaoSession.
 * __setDaoSession has to run before getPhotos; otherwise the first call throws. After the first
 * load the list is cached in the entity.
 */
package com.belrebex.hejia.db.entity;

import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.db.generator.PhotoInfoEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Row of table PHOTO_BATCH_ENTITY; PhotoBatchEntityDao reads and writes the columns in this field order.
 */
public class PhotoBatchEntity {

    /**
     * Boxed, unlike the other ids, so it can be null; getPhotos passes it to the photo query
     * unchanged.
     */
    private Long puId;
    private long paId;
    private long homeId;
    private String uploadUid;
    private long uploadTime;

    /**
     * Not a column: it stays null until getPhotos fills it.
     */
    private List<PhotoInfoEntity> photos;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public PhotoBatchEntity() {
    }

    public PhotoBatchEntity(Long puId, long paId, long homeId, String uploadUid, long uploadTime) {
        this.puId = puId;
        this.paId = paId;
        this.homeId = homeId;
        this.uploadUid = uploadUid;
        this.uploadTime = uploadTime;
    }

    public Long getPuId() {
        return puId;
    }

    public void setPuId(Long puId) {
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

    public String getUploadUid() {
        return uploadUid;
    }

    public void setUploadUid(String uploadUid) {
        this.uploadUid = uploadUid;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * The photos of this batch (PhotoInfoEntity.puId), resolved on first access and then kept.
     */
    public List<PhotoInfoEntity> getPhotos() {
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no session is attached and nothing has been cached yet; once photos
                // is set, the session is never checked again.
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoInfoEntityDao targetDao = daoSession.getPhotoInfoEntityDao();
            // The query runs outside the lock, so two threads can both query, but only the first
            // result is kept.
            List<PhotoInfoEntity> photosNew = targetDao._queryPhotoBatchEntity_Photos(puId);
            synchronized (this) {
                // Checked again under the lock, so a list already assigned by another thread is
                // not replaced.
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        // Within this class nothing clears photos, so later database changes do not show up in
        // this entity.
        return photos;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
