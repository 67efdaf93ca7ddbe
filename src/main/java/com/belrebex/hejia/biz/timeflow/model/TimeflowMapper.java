/*
 * Uses MapStruct to convert album, photo-batch, photo and task data between protocol objects,
 * database entities and view objects. MapStruct implements the abstract methods; the concrete ones
 * are list overloads that carry extra inputs such as homeId, paId, puId or baseUrl and call the
 * matching single-item method once per element. Each concrete list method returns null for a null
 * list, an empty list for an empty one, and otherwise keeps element order. Callers reach the
 * mapper through INSTANCE.
 */
package com.belrebex.hejia.biz.timeflow.model;

import com.belrebex.component.protocol.photoalbum.PhotoAlbumBasic;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumDetail;
import com.belrebex.component.protocol.photoalbum.PhotoInfo;
import com.belrebex.component.protocol.photoalbum.PhotoUploadInfo;
import com.belrebex.hejia.db.entity.AlbumEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.entity.TaskInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract  class TimeflowMapper {
    /**
     * Mappers.getMapper loads the implementation MapStruct provides for this class; the field is
     * public and static but not final.
     */
    public static TimeflowMapper INSTANCE = Mappers.getMapper(TimeflowMapper.class);
    /**
     * homeId is a second source parameter, so MapStruct can fill a target property named homeId
     * from it.
     */
    public abstract AlbumEntity albumAceToEntity(PhotoAlbumBasic photoAlbumBasic, Long homeId);

    public abstract AlbumEntity albumAceToEntity(PhotoAlbumDetail photoAlbumDetail, Long homeId, Long paId);


    public abstract AlbumInfoVo albumEntityToVo(AlbumEntity photoAlbumDO);

    public abstract List<AlbumInfoVo> albumEntityToVo(List<AlbumEntity> photoAlbumDO);
    public abstract AlbumInfoVo detailAceToVo(PhotoAlbumDetail photoAlbumDetail);

    public abstract ArrayList<AlbumInfoVo> detailAceToVo(ArrayList<PhotoAlbumDetail> photoAlbumDetail);

    public abstract PhotoBatchEntity detailAceToEntity(PhotoUploadInfo photoUploadInfo, long homeId ,long paId);

    public abstract PhotoBatchVo photoBatchEntityToVo(PhotoBatchEntity photoBatchEntity);

    public abstract List<PhotoBatchVo> photoBatchEntityToVo(List<PhotoBatchEntity> photoBatchEntity);

    /**
     * ArrayList overload with a primitive homeId, separate from the abstract Long version; each
     * element goes through that version with homeId boxed. Example: two albums and homeId 5 give
     * two AlbumEntity objects in the same order, both mapped with homeId 5.
     */
    public ArrayList<AlbumEntity> albumAceToEntity(ArrayList<PhotoAlbumBasic> photoAlbumDetailArrayList, long homeId) {
       if(photoAlbumDetailArrayList==null) {
           return null;
       }
       ArrayList<AlbumEntity> w = new ArrayList<>();
        for(PhotoAlbumBasic photoAlbumBasic : photoAlbumDetailArrayList) {
            w.add(albumAceToEntity(photoAlbumBasic,homeId));
        }
        return w;
    }

    public List<PhotoBatchEntity> detailAceToEntity(List<PhotoUploadInfo> photoUploadInfos,long homeId,long paId) {
        if(photoUploadInfos==null) {
            return null;
        }
        ArrayList<PhotoBatchEntity> entities = new ArrayList<>();
        for(PhotoUploadInfo photoUploadInfo : photoUploadInfos) {
            entities.add(detailAceToEntity(photoUploadInfo,homeId,paId));
        }
       return entities;
    }

    /**
     * The same homeId, paId and puId go into every element's mapping, so all photos in one call
     * share those three ids as input.
     */
    public List<PhotoInfoEntity> photoInfoAceToEntity(List<PhotoInfo> photoInfoList,long homeId,long paId,long puId) {
        if ( photoInfoList== null ) {
            return null;
        }

        // Sized to the input list so it does not need to grow.
        List<PhotoInfoEntity> list = new ArrayList<>( photoInfoList.size() );
        for ( PhotoInfo photoInfo : photoInfoList ) {
            list.add( photoInfoAceToEntity( photoInfo,homeId,paId,puId ) );
        }

        return list;
    }

    public abstract PhotoInfoEntity photoInfoAceToEntity(PhotoInfo photoInfo,long homeId,long paId,long puId);


    public abstract PhotoInfoVo photoEntityToVo(PhotoInfoEntity photoInfo, String baseUrl);

    public abstract PhotoInfoEntity photoVoToEntity(PhotoInfoVo photoInfoVo);

    public abstract List<PhotoInfoEntity> photoVoToEntity(List<PhotoInfoVo> photoInfoList);

    /**
     * Every element is mapped with the same baseUrl.
     */
    public List<PhotoInfoVo> photoEntityToVo(List<PhotoInfoEntity> photoInfoList, String baseUrl) {
        if ( photoInfoList== null ) {
            return null;
        }

        List<PhotoInfoVo> list = new ArrayList<>( photoInfoList.size() );
        for ( PhotoInfoEntity photoInfo : photoInfoList ) {
            list.add( photoEntityToVo( photoInfo, baseUrl ) );
        }

        return list;
    }

    /**
     * Two overloads: one without homeId and one that takes homeId as an extra source parameter.
     */
    public abstract TaskInfoEntity taskInfoVosToEntity(TaskInfoVo photoBatchEntity);
    public abstract TaskInfoEntity taskInfoVosToEntity(TaskInfoVo photoBatchEntity,long homeId);

    public abstract TaskInfoVo taskInfoEntityToVo(TaskInfoEntity taskInfoEntity);

    public abstract List<TaskInfoEntity> taskInfoVosToEntity(List<TaskInfoVo> photoBatchEntity);

    /**
     * Loops over the two-argument version, because the abstract list overload takes no homeId.
     */
    public List<TaskInfoEntity> taskInfoVosToEntity(List<TaskInfoVo> taskInfoVoList, long homeId) {
        if ( taskInfoVoList== null ) {
            return null;
        }

        List<TaskInfoEntity> list = new ArrayList<>( taskInfoVoList.size() );
        for ( TaskInfoVo taskInfoVo : taskInfoVoList ) {
            list.add( taskInfoVosToEntity( taskInfoVo, homeId ) );
        }

        return list;
    }

    public abstract ArrayList<TaskInfoVo>  taskInfoEntityToVo(List<TaskInfoEntity> taskInfoEntity);

    /**
     * Turns photo view objects into TaskInfoVo task entries, either one at a time or as an
     * ArrayList.
     */
    public abstract TaskInfoVo toDownloadTaskVo(PhotoInfoVo photoInfoEntity);
    public abstract ArrayList<TaskInfoVo>  toDownloadTaskVo(List<PhotoInfoVo> photoInfoEntity);

    /**
     * Maps tasks back to protocol PhotoInfo objects; MapStruct implements both the list form and
     * the single form.
     */
    public abstract ArrayList<PhotoInfo> taskInfoVoToAce(List<TaskInfoVo> taskInfoVoList);


    public abstract PhotoInfo taskInfoVoToAce(TaskInfoVo taskInfoVo);

}
