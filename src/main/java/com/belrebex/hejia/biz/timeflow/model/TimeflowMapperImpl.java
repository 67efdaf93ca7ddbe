/*
 * Converts photo-album data between three forms: protocol objects (albums, photos, upload info),
 * database entities, and view objects for albums, photos, upload batches and transfer tasks. Each
 * single-object method builds a new target and copies fields one at a time. Each list overload
 * loops over its input and calls the matching single-object overload, so a null element becomes a
 * null entry at the same position. Nested cover and property values are read through private
 * helpers that walk the object chain and fall back to null or 0 when a link is missing. The class
 * keeps no state between calls, so the methods can be called in any order.
 */
package com.belrebex.hejia.biz.timeflow.model;

import com.belrebex.component.protocol.photoalbum.CoverInfo;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumBasic;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumDetail;
import com.belrebex.component.protocol.photoalbum.PhotoInfo;
import com.belrebex.component.protocol.photoalbum.PhotoProperty;
import com.belrebex.component.protocol.photoalbum.PhotoUploadInfo;
import com.belrebex.hejia.db.entity.AlbumEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.entity.TaskInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Concrete implementation of the abstract TimeflowMapper's conversions. Every public method here
 * overrides one declared there.
 */
public class TimeflowMapperImpl extends TimeflowMapper {

    @Override
    public AlbumEntity albumAceToEntity(PhotoAlbumBasic photoAlbumBasic, Long homeId) {
        if (photoAlbumBasic == null && homeId == null) {
            return null;
        }

        AlbumEntity albumEntity = new AlbumEntity();

        if (photoAlbumBasic != null) {
            // The cover URL is set only when the album, its cover and the URL are all present.
            // Otherwise the entity's own default value is kept.
            String photoIOOne = photoAlbumBasicCoverUrl(photoAlbumBasic);
            if (photoIOOne != null) {
                albumEntity.setCoverUrl(photoIOOne);
            }
            // Unlike the URL, pId and puId are always written. They become 0 when the album has no
            // cover, so a missing cover reads back as ids of 0.
            albumEntity.setPId(photoAlbumBasicCoverPId(photoAlbumBasic));
            albumEntity.setPuId(photoAlbumBasicCoverPuId(photoAlbumBasic));
            albumEntity.setPaId(photoAlbumBasic.getPaId());
            albumEntity.setName(photoAlbumBasic.getName());
            albumEntity.setCreateUid(photoAlbumBasic.getCreateUid());
            albumEntity.setCreateTime(photoAlbumBasic.getCreateTime());
            albumEntity.setPhotoNum(photoAlbumBasic.getPhotoNum());
            albumEntity.setIsDef(photoAlbumBasic.getIsDef());
            albumEntity.setLastPuId(photoAlbumBasic.getLastPuId());
        }

        // A null homeId leaves the entity's homeId at its default instead of overwriting it.
        if (homeId != null) {
            albumEntity.setHomeId(homeId);
        }

        return albumEntity;
    }

    @Override
    public AlbumInfoVo albumEntityToVo(AlbumEntity albumEntity) {
        if (albumEntity == null) {
            return null;
        }

        AlbumInfoVo albumInfoVo = new AlbumInfoVo();

        albumInfoVo.setPaId(albumEntity.getPaId());
        albumInfoVo.setName(albumEntity.getName());
        albumInfoVo.setCreateUid(albumEntity.getCreateUid());
        albumInfoVo.setCreateTime(albumEntity.getCreateTime());
        albumInfoVo.setPhotoNum(albumEntity.getPhotoNum());
        albumInfoVo.setCoverUrl(albumEntity.getCoverUrl());
        albumInfoVo.setHomeId(albumEntity.getHomeId());
        albumInfoVo.setPuId(albumEntity.getPuId());
        albumInfoVo.setPId(albumEntity.getPId());
        albumInfoVo.setIsDef(albumEntity.getIsDef());
        albumInfoVo.setLastPuId(albumEntity.getLastPuId());
        albumInfoVo.setClickPuId(albumEntity.getClickPuId());

        return albumInfoVo;
    }

    @Override
    public List<AlbumInfoVo> albumEntityToVo(List<AlbumEntity> list) {
        if (list == null) {
            return null;
        }

        List<AlbumInfoVo> list1 = new ArrayList<AlbumInfoVo>(list.size());
        for (AlbumEntity albumEntity : list) {
            list1.add(albumEntityToVo(albumEntity));
        }

        return list1;
    }

    @Override
    public AlbumInfoVo detailAceToVo(PhotoAlbumDetail photoAlbumDetail) {
        if (photoAlbumDetail == null) {
            return null;
        }

        AlbumInfoVo albumInfoVo = new AlbumInfoVo();

        albumInfoVo.setName(photoAlbumDetail.getName());
        albumInfoVo.setCreateUid(photoAlbumDetail.getCreateUid());
        albumInfoVo.setCreateTime(photoAlbumDetail.getCreateTime());
        albumInfoVo.setPhotoNum(photoAlbumDetail.getPhotoNum());
        albumInfoVo.setIsDef(photoAlbumDetail.getIsDef());

        return albumInfoVo;
    }

    @Override
    public ArrayList<AlbumInfoVo> detailAceToVo(ArrayList<PhotoAlbumDetail> photoAlbumDetailsList) {
        if (photoAlbumDetailsList == null) {
            return null;
        }

        ArrayList<AlbumInfoVo> albumInfoVos = new ArrayList<AlbumInfoVo>();
        for (PhotoAlbumDetail refs : photoAlbumDetailsList) {
            albumInfoVos.add(detailAceToVo(refs));
        }
        return albumInfoVos;
    }

    @Override
    public PhotoBatchEntity detailAceToEntity(PhotoUploadInfo detailInfo, long homeId, long paId) {
        if (detailInfo == null) {
            return null;
        }

        PhotoBatchEntity photoBatchEntity = new PhotoBatchEntity();

        if (detailInfo != null) {
            photoBatchEntity.setPuId(detailInfo.getPuId());
            photoBatchEntity.setUploadUid(detailInfo.getUploadUid());
            photoBatchEntity.setUploadTime(detailInfo.getUploadTime());
        }

        photoBatchEntity.setHomeId(homeId);
        photoBatchEntity.setPaId(paId);

        return photoBatchEntity;
    }

    @Override
    public PhotoInfoEntity photoInfoAceToEntity(PhotoInfo photoInfo,
                                                long homeId,
                                                long paId,
                                                long puId) {
        if (photoInfo == null) {
            return null;
        }

        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();

        if (photoInfo != null) {
            // Hashval and name are written only when the property holds a non-null value, so
            // missing ones leave the entity defaults in place.
            String propertyHashval = photoInfoPropertyHashval(photoInfo);
            if (propertyHashval != null) {
                photoInfoEntity.setHashval(propertyHashval);
            }
            // The size falls back to 0 through the helper when the property is absent.
            photoInfoEntity.setFileSize(photoInfoPropertyPhotoSize(photoInfo));
            String photoName = photoInfoPropertyPhotoName(photoInfo);
            if (photoName != null) {
                photoInfoEntity.setName(photoName);
            }
            photoInfoEntity.setPId(photoInfo.getPId());
            photoInfoEntity.setUrl(photoInfo.getUrl());
        }

        photoInfoEntity.setHomeId(homeId);
        photoInfoEntity.setPaId(paId);
        photoInfoEntity.setPuId(puId);

        return photoInfoEntity;
    }

    @Override
    public PhotoBatchVo photoBatchEntityToVo(PhotoBatchEntity entity) {
        if (entity == null) {
            return null;
        }

        PhotoBatchVo vo = new PhotoBatchVo();

        vo.setUploadUid(entity.getUploadUid());
        // A null puId leaves the vo's puId at its default rather than passing null to its setter.
        if (entity.getPuId() != null) {
            vo.setPuId(entity.getPuId());
        }
        vo.setPaId(entity.getPaId());
        vo.setHomeId(entity.getHomeId());
        vo.setUploadTime(entity.getUploadTime());

        return vo;
    }

    @Override
    public List<PhotoBatchVo> photoBatchEntityToVo(List<PhotoBatchEntity> photoBatchList) {
        if (photoBatchList == null) {
            return null;
        }

        List<PhotoBatchVo> list = new ArrayList<PhotoBatchVo>(photoBatchList.size());
        for (PhotoBatchEntity photoBatchEntity : photoBatchList) {
            list.add(photoBatchEntityToVo(photoBatchEntity));
        }

        return list;
    }

    @Override
    public PhotoInfoVo photoEntityToVo(PhotoInfoEntity entity, String localUid) {
        if (entity == null && localUid == null) {
            return null;
        }

        PhotoInfoVo vo = new PhotoInfoVo();

        if (entity != null) {
            // The puId is copied only when non-null, the same guard used in photoBatchEntityToVo.
            if (entity.getPuId() != null) {
                vo.setPuId(entity.getPuId());
            }
            vo.setPaId(entity.getPaId());
            vo.setHomeId(entity.getHomeId());
            vo.setName(entity.getName());
            vo.setHashval(entity.getHashval());
            vo.setFileSize(entity.getFileSize());
            vo.setUrl(entity.getUrl());
            vo.setPId(entity.getPId());
        }

        if (localUid != null) {
            vo.setUploadUid(localUid);
        }

        return vo;
    }

    @Override
    public PhotoInfoEntity photoVoToEntity(PhotoInfoVo vo) {
        if (vo == null) {
            return null;
        }

        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();

        photoInfoEntity.setPId(vo.getPId());
        photoInfoEntity.setHomeId(vo.getHomeId());
        photoInfoEntity.setPaId(vo.getPaId());
        photoInfoEntity.setPuId(vo.getPuId());
        photoInfoEntity.setUrl(vo.getUrl());
        photoInfoEntity.setName(vo.getName());
        photoInfoEntity.setHashval(vo.getHashval());
        photoInfoEntity.setFileSize(vo.getFileSize());

        return photoInfoEntity;
    }

    @Override
    public List<PhotoInfoEntity> photoVoToEntity(List<PhotoInfoVo> photoInfoVoList) {
        if (photoInfoVoList == null) {
            return null;
        }

        List<PhotoInfoEntity> list = new ArrayList<PhotoInfoEntity>(photoInfoVoList.size());
        for (PhotoInfoVo photoInfoVo : photoInfoVoList) {
            list.add(photoVoToEntity(photoInfoVo));
        }

        return list;
    }

    @Override
    public TaskInfoEntity taskInfoVosToEntity(TaskInfoVo taskInfoVo, long puId) {
        if (taskInfoVo == null) {
            return null;
        }

        TaskInfoEntity taskInfoEntity = new TaskInfoEntity();

        if (taskInfoVo != null) {
            taskInfoEntity.setHomeId(taskInfoVo.getHomeId());
            taskInfoEntity.setPaId(taskInfoVo.getPaId());
            taskInfoEntity.setStatus(taskInfoVo.getStatus());
            taskInfoEntity.setIsDownload(taskInfoVo.getIsDownload());
            taskInfoEntity.setCode(taskInfoVo.getCode());
            taskInfoEntity.setPtah(taskInfoVo.getPtah());
            taskInfoEntity.setName(taskInfoVo.getName());
            taskInfoEntity.setTime(taskInfoVo.getTime());
            taskInfoEntity.setUrl(taskInfoVo.getUrl());
            taskInfoEntity.setMimeType(taskInfoVo.getMimeType());
            taskInfoEntity.setHashval(taskInfoVo.getHashval());
            taskInfoEntity.setFileSize(taskInfoVo.getFileSize());
            taskInfoEntity.setUploadUrl(taskInfoVo.getUploadUrl());
            taskInfoEntity.setFileCode(taskInfoVo.getFileCode());
            taskInfoEntity.setPhotoTime(taskInfoVo.getPhotoTime());
            taskInfoEntity.setLongitude(taskInfoVo.getLongitude());
            taskInfoEntity.setLatitude(taskInfoVo.getLatitude());
            taskInfoEntity.setUuId(taskInfoVo.getUuId());
        }

        // Written after the vo fields, so the argument always decides the entity's puId.
        taskInfoEntity.setPuId(puId);

        return taskInfoEntity;
    }

    @Override
    public TaskInfoEntity taskInfoVosToEntity(TaskInfoVo taskInfoVo) {
        if (taskInfoVo == null) {
            return null;
        }

        TaskInfoEntity taskInfoEntity = new TaskInfoEntity();

        taskInfoEntity.setHomeId(taskInfoVo.getHomeId());
        taskInfoEntity.setPaId(taskInfoVo.getPaId());
        taskInfoEntity.setPuId(taskInfoVo.getPuId());
        taskInfoEntity.setStatus(taskInfoVo.getStatus());
        taskInfoEntity.setIsDownload(taskInfoVo.getIsDownload());
        taskInfoEntity.setCode(taskInfoVo.getCode());
        taskInfoEntity.setPtah(taskInfoVo.getPtah());
        taskInfoEntity.setName(taskInfoVo.getName());
        taskInfoEntity.setTime(taskInfoVo.getTime());
        taskInfoEntity.setUrl(taskInfoVo.getUrl());
        taskInfoEntity.setMimeType(taskInfoVo.getMimeType());
        taskInfoEntity.setHashval(taskInfoVo.getHashval());
        taskInfoEntity.setFileSize(taskInfoVo.getFileSize());
        taskInfoEntity.setUploadUrl(taskInfoVo.getUploadUrl());
        taskInfoEntity.setFileCode(taskInfoVo.getFileCode());
        taskInfoEntity.setPhotoTime(taskInfoVo.getPhotoTime());
        taskInfoEntity.setLongitude(taskInfoVo.getLongitude());
        taskInfoEntity.setLatitude(taskInfoVo.getLatitude());
        taskInfoEntity.setUuId(taskInfoVo.getUuId());


        return taskInfoEntity;
    }

    @Override
    public List<TaskInfoEntity> taskInfoVosToEntity(List<TaskInfoVo> list) {
        if (list == null) {
            return null;
        }

        List<TaskInfoEntity> list1 = new ArrayList<TaskInfoEntity>(list.size());
        for (TaskInfoVo taskInfoVo : list) {
            list1.add(taskInfoVosToEntity(taskInfoVo));
        }

        return list1;
    }

    @Override
    public TaskInfoVo taskInfoEntityToVo(TaskInfoEntity entity) {
        if (entity == null) {
            return null;
        }

        TaskInfoVo taskInfoVo = new TaskInfoVo();

        taskInfoVo.setUuId(entity.getUuId());
        taskInfoVo.setIsDownload(entity.getIsDownload());
        taskInfoVo.setHomeId(entity.getHomeId());
        taskInfoVo.setPaId(entity.getPaId());
        taskInfoVo.setPuId(entity.getPuId());
        taskInfoVo.setCode(entity.getCode());
        taskInfoVo.setPtah(entity.getPtah());
        taskInfoVo.setStatus(entity.getStatus());
        taskInfoVo.setName(entity.getName());
        taskInfoVo.setTime(entity.getTime());
        taskInfoVo.setUrl(entity.getUrl());
        taskInfoVo.setMimeType(entity.getMimeType());
        taskInfoVo.setHashval(entity.getHashval());
        taskInfoVo.setFileSize(entity.getFileSize());
        taskInfoVo.setUploadUrl(entity.getUploadUrl());
        taskInfoVo.setFileCode(entity.getFileCode());
        taskInfoVo.setPhotoTime(entity.getPhotoTime());
        taskInfoVo.setLongitude(entity.getLongitude());
        taskInfoVo.setLatitude(entity.getLatitude());

        return taskInfoVo;
    }

    @Override
    public ArrayList<TaskInfoVo> taskInfoEntityToVo(List<TaskInfoEntity> etaskInfoEntityList) {
        if (etaskInfoEntityList == null) {
            return null;
        }

        ArrayList<TaskInfoVo> vos = new ArrayList<TaskInfoVo>();
        for (TaskInfoEntity entity : etaskInfoEntityList) {
            vos.add(taskInfoEntityToVo(entity));
        }
        return vos;
    }

    @Override
    public PhotoInfo taskInfoVoToAce(TaskInfoVo taskInfoVo) {
        if (taskInfoVo == null) {
            return null;
        }

        PhotoInfo photoInfo = new PhotoInfo();

        // The vo is non-null at this point, so taskInfoVoToPhotoProperty always returns a property
        // here and the photo never lacks one.
        photoInfo.setProperty(taskInfoVoToPhotoProperty(taskInfoVo));
        photoInfo.setCode(taskInfoVo.getFileCode());
        photoInfo.setUrl(taskInfoVo.getUrl());
        photoInfo.setPId(taskInfoVo.getPId());

        return photoInfo;
    }

    @Override
    public ArrayList<PhotoInfo> taskInfoVoToAce(List<TaskInfoVo> taskInfoVoList) {
        if (taskInfoVoList == null) {
            return null;
        }

        ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        for (TaskInfoVo taskInfoVo : taskInfoVoList) {
            photoInfos.add(taskInfoVoToAce(taskInfoVo));
        }
        return photoInfos;
    }

    @Override
    public TaskInfoVo toDownloadTaskVo(PhotoInfoVo download) {
        if (download == null) {
            return null;
        }

        TaskInfoVo data = new TaskInfoVo();

        data.setHomeId(download.getHomeId());
        data.setPaId(download.getPaId());
        data.setPuId(download.getPuId());
        data.setName(download.getName());
        data.setUrl(download.getUrl());
        data.setHashval(download.getHashval());
        data.setFileSize(download.getFileSize());
        data.setPId(download.getPId());
        data.setIsDownload(Boolean.parseBoolean("true"));
        // A new random UUID is drawn on every call. Converting the same photo twice therefore
        // yields two tasks with different uuIds, and each task in a list gets its own.
        data.setUuId(UUID.randomUUID().toString());

        return data;
    }

    @Override
    public ArrayList<TaskInfoVo> toDownloadTaskVo(List<PhotoInfoVo> downloadList) {
        if (downloadList == null) {
            return null;
        }

        ArrayList<TaskInfoVo> taskInfoVos = new ArrayList<TaskInfoVo>();
        for (PhotoInfoVo v : downloadList) {
            taskInfoVos.add(toDownloadTaskVo(v));
        }
        return taskInfoVos;
    }

    @Override
    public AlbumEntity albumAceToEntity(PhotoAlbumDetail photoAlbumDetail,
                                        Long homeId,
                                        Long paId) {
        if (photoAlbumDetail == null && homeId == null && paId == null) {
            return null;
        }

        AlbumEntity albumEntity = new AlbumEntity();

        if (photoAlbumDetail != null) {
            // Same cover handling as the basic overload. The URL is set only when present, while
            // pId and puId become 0 when there is no cover.
            String photoIOOne = photoAlbumBasicCoverUrl1(photoAlbumDetail);
            if (photoIOOne != null) {
                albumEntity.setCoverUrl(photoIOOne);
            }
            albumEntity.setPId(photoAlbumBasicCoverPId1(photoAlbumDetail));
            albumEntity.setPuId(photoAlbumBasicCoverPuId1(photoAlbumDetail));
            albumEntity.setName(photoAlbumDetail.getName());
            albumEntity.setCreateUid(photoAlbumDetail.getCreateUid());
            albumEntity.setCreateTime(photoAlbumDetail.getCreateTime());
            albumEntity.setPhotoNum(photoAlbumDetail.getPhotoNum());
            albumEntity.setIsDef(photoAlbumDetail.getIsDef());
        }

        if (homeId != null) {
            albumEntity.setHomeId(homeId);
        }

        // A null paId leaves the entity's paId at its default.
        if (paId != null) {
            albumEntity.setPaId(paId);
        }

        return albumEntity;
    }

    /**
     * Returns the cover URL, or null when the album or its cover is missing. albumAceToEntity
     * skips the setter on null.
     */
    private String photoAlbumBasicCoverUrl(PhotoAlbumBasic photoAlbumBasic) {
        if (photoAlbumBasic == null) {
            return null;
        }

        CoverInfo cover = photoAlbumBasic.getCover();
        if (cover == null) {
            return null;
        }

        String result = cover.getUrl();
        if (result == null) {
            return null;
        }

        return result;
    }

    /**
     * Returns the cover's pId, or 0 when the album or its cover is null.
     */
    private long photoAlbumBasicCoverPId(PhotoAlbumBasic photoAlbumBasic) {
        if (photoAlbumBasic == null) {
            return 0L;
        }

        CoverInfo cover = photoAlbumBasic.getCover();
        if (cover == null) {
            return 0L;
        }

        long result = cover.getPId();

        return result;
    }

    /**
     * Returns the cover's puId, or 0 under the same conditions as the pId helper.
     */
    private long photoAlbumBasicCoverPuId(PhotoAlbumBasic photoAlbumBasic) {
        if (photoAlbumBasic == null) {
            return 0L;
        }

        CoverInfo cover = photoAlbumBasic.getCover();
        if (cover == null) {
            return 0L;
        }

        long result = cover.getPuId();

        return result;
    }

    /**
     * Reads the hashval from the photo's property. It returns null when the photo or property is
     * absent, so photoInfoAceToEntity skips the setter.
     */
    private String photoInfoPropertyHashval(PhotoInfo photoInfo) {
        if (photoInfo == null) {
            return null;
        }

        PhotoProperty property = photoInfo.getProperty();
        if (property == null) {
            return null;
        }

        String result = property.getHashval();
        if (result == null) {
            return null;
        }

        return result;
    }

    /**
     * Returns the property's photoSize, or 0 when the photo or its property is missing. That 0
     * becomes the entity's fileSize.
     */
    private long photoInfoPropertyPhotoSize(PhotoInfo photoInfo) {
        if (photoInfo == null) {
            return 0L;
        }

        PhotoProperty property = photoInfo.getProperty();
        if (property == null) {
            return 0L;
        }

        long result = property.getPhotoSize();

        return result;
    }

    /**
     * Returns the property's photoName, or null when the photo or property is absent. The caller
     * then keeps the entity's default name.
     */
    private String photoInfoPropertyPhotoName(PhotoInfo photoInfo) {
        if (photoInfo == null) {
            return null;
        }

        PhotoProperty property = photoInfo.getProperty();
        if (property == null) {
            return null;
        }

        String result = property.getPhotoName();
        if (result == null) {
            return null;
        }

        return result;
    }

    /**
     * Builds the nested property for taskInfoVoToAce. It maps fileSize to photoSize and name to
     * photoName, the reverse of what photoInfoAceToEntity reads back through the helpers above. It
     * is protected rather than private, so a subclass can replace it.
     */
    protected PhotoProperty taskInfoVoToPhotoProperty(TaskInfoVo taskInfoVo) {
        if (taskInfoVo == null) {
            return null;
        }

        PhotoProperty photoProperty = new PhotoProperty();

        photoProperty.setHashval(taskInfoVo.getHashval());
        photoProperty.setPhotoSize(taskInfoVo.getFileSize());
        photoProperty.setLatitude(taskInfoVo.getLatitude());
        photoProperty.setPhotoTime(taskInfoVo.getPhotoTime());
        photoProperty.setPhotoName(taskInfoVo.getName());
        photoProperty.setLongitude(taskInfoVo.getLongitude());

        return photoProperty;
    }

    /**
     * Same as photoAlbumBasicCoverUrl, but reads the cover from a PhotoAlbumDetail.
     */
    private String photoAlbumBasicCoverUrl1(PhotoAlbumDetail photoAlbumDetail) {
        if (photoAlbumDetail == null) {
            return null;
        }

        CoverInfo cover = photoAlbumDetail.getCover();
        if (cover == null) {
            return null;
        }

        String result = cover.getUrl();
        if (result == null) {
            return null;
        }

        return result;
    }

    /**
     * Returns the detail cover's pId, or 0 when the detail or its cover is null.
     */
    private long photoAlbumBasicCoverPId1(PhotoAlbumDetail photoAlbumDetail) {
        if (photoAlbumDetail == null) {
            return 0L;
        }

        CoverInfo cover = photoAlbumDetail.getCover();
        if (cover == null) {
            return 0L;
        }

        long result = cover.getPId();

        return result;
    }

    /**
     * Returns the detail cover's puId, or 0 when the detail or its cover is null.
     */
    private long photoAlbumBasicCoverPuId1(PhotoAlbumDetail photoAlbumDetail) {
        if (photoAlbumDetail == null) {
            return 0L;
        }

        CoverInfo cover = photoAlbumDetail.getCover();
        if (cover == null) {
            return 0L;
        }

        long result = cover.getPuId();

        return result;
    }
}
