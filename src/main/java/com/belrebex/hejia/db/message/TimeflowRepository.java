/*
 * Stores albums, photo batches, photos and upload tasks in the current user's session, and maps
 * stored rows to view objects through TimeflowMapper. Only photo and batch saves have asynchronous
 * forms posted to the handler; the other methods run on the calling thread. The two Observable
 * reads query when subscribed, emit one value and complete, and emit an empty result when no user
 * is logged in. Albums, batches and photos share homeId and paId, which the deletes use to clear
 * all three tables together.
 */
package com.belrebex.hejia.db.message;

import android.os.Handler;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TimeflowMapper;
import com.belrebex.hejia.db.entity.AlbumEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.entity.TaskInfoEntity;
import com.belrebex.hejia.db.generator.AlbumEntityDao;
import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.db.generator.PhotoBatchEntityDao;
import com.belrebex.hejia.db.generator.PhotoInfoEntityDao;
import com.belrebex.hejia.db.generator.TaskInfoEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class TimeflowRepository {

    private Handler handler;

    public TimeflowRepository(Handler handler) {
        this.handler = handler;
    }

    /**
     * Deletes the albums of every home before inserting, so afterwards the table holds only the
     * given list. Without a session nothing changes.
     */
    public void replaceAlbums(List<AlbumEntity> entities) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getAlbumEntityDao().deleteAll();
            session.getAlbumEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * A row with the same key is replaced, otherwise inserted; this runs on the caller's thread.
     */
    public void saveAlbum(AlbumEntity entity) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getAlbumEntityDao().insertOrReplaceInTx(entity);
        }
    }

    /**
     * Writes the whole list in one transaction, replacing rows that share a key.
     */
    public void saveTasks(List<TaskInfoEntity> entities) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getTaskInfoEntityDao().insertOrReplaceInTx(entities);
        }
    }

    public void saveTask(TaskInfoEntity entity) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getTaskInfoEntityDao().insertOrReplaceInTx(entity);
        }
    }

    /**
     * Returns at once. The write runs later on the handler's thread, after anything posted before
     * it.
     */
    public void savePhotosAsync(final List<PhotoInfoEntity> entities) {
        handler.post(() -> savePhotos(entities));
    }

    /**
     * Looks up the session when it runs on the handler thread, so the write lands in whichever
     * user's database is open at that moment.
     */
    private static void savePhotos(List list) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getPhotoInfoEntityDao().insertOrReplaceInTx(list);
        }
    }

    public void saveBatchesAsync(final List<PhotoBatchEntity> batches) {
        handler.post(() -> saveBatches(batches));
    }

    private static void saveBatches(List list) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getPhotoBatchEntityDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Nothing is read when this method is called. The query runs on whatever thread subscribes,
     * and again on each new subscription.
     */
    public Observable<AlbumDetailVo> loadAlbumDetail(final long homeId, final long paId) {
        return Observable.create((ObservableOnSubscribe<AlbumDetailVo>) emitter -> fillAlbumDetail(homeId, paId, emitter));
    }

    /**
     * Builds one flat list, newest batch first by PuId, with each batch followed by its photos;
     * batches with no photos are left out. Example: batches with PuId 9 (two photos), 7 (none) and
     * 5 (one) give batch 9, photo, photo, batch 5, photo.
     */
    private void fillAlbumDetail(long homeId, long paId, ObservableEmitter emitter) throws Exception {
        List list = new ArrayList<>();
        DaoSession session = RepositoryProvider.getInstance().getSession();
        AlbumInfoVo albumInfo = null;
        if (session != null) {
            List<PhotoBatchEntity> batches = session.getPhotoBatchEntityDao().queryBuilder()
                    .where(PhotoBatchEntityDao.Properties.HomeId.eq(homeId), PhotoBatchEntityDao.Properties.PaId.eq(paId))
                    .orderDesc(PhotoBatchEntityDao.Properties.PuId).list();
            if (CollectionUtils.isNotEmpty(batches)){
                for (PhotoBatchEntity batch : batches) {
                    List<PhotoInfoEntity> photos = batch.getPhotos();
                    if (CollectionUtils.isNotEmpty(photos)) {
                        list.add(TimeflowMapper.INSTANCE.photoBatchEntityToVo(batch));
                        list.addAll(TimeflowMapper.INSTANCE.photoEntityToVo(photos, batch.getUploadUid()));
                    }
                }
            }
            // Album info is read only when a session exists. Without one the result has a null
            // album and an empty list.
            albumInfo = loadAlbumInfo(homeId, paId);
        }
        AlbumDetailVo vo = new AlbumDetailVo(albumInfo, list);
        vo.fromNet = false;
        emitter.onNext(vo);
        emitter.onComplete();
    }

    /**
     * Without a session the caller gets a new empty PhotoInfoVo. With one, the mapper receives the
     * matching entity, or null when none matches, plus an empty string where fillAlbumDetail
     * passes the batch's upload uid.
     */
    public PhotoInfoVo getPhoto(long pId) {
        PhotoInfoVo vo = new PhotoInfoVo();
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            PhotoInfoEntity entity = session.getPhotoInfoEntityDao().queryBuilder().where(PhotoInfoEntityDao.Properties.PId.eq(pId)).unique();
            vo = TimeflowMapper.INSTANCE.photoEntityToVo(entity, "");
        }
        return vo;
    }

    /**
     * Clears batches, then photos, then the album row for one album. Each delete is its own
     * statement, and loaded entities are not detached from the session.
     */
    public void deleteAlbumContent(long homeId, long paId) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getPhotoBatchEntityDao().queryBuilder()
                    .where(PhotoBatchEntityDao.Properties.HomeId.eq(homeId), PhotoBatchEntityDao.Properties.PaId.eq(paId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            session.getPhotoInfoEntityDao().queryBuilder()
                    .where(PhotoInfoEntityDao.Properties.HomeId.eq(homeId), PhotoInfoEntityDao.Properties.PaId.eq(paId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Runs the same three deletes as deleteAlbumContent, widened to every album of the home.
     */
    public void deleteByHome(long homeId) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getPhotoBatchEntityDao().queryBuilder()
                    .where(PhotoBatchEntityDao.Properties.HomeId.eq(homeId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            session.getPhotoInfoEntityDao().queryBuilder()
                    .where(PhotoInfoEntityDao.Properties.HomeId.eq(homeId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Maps the view objects back to entities and deletes them by key in one transaction.
     */
    public void deletePhotos(List<PhotoInfoVo> photos) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            List<PhotoInfoEntity> infoEntities = TimeflowMapper.INSTANCE.photoVoToEntity(photos);
            session.getPhotoInfoEntityDao().deleteInTx(infoEntities);
        }
    }

    public Observable<List<AlbumInfoVo>> loadAlbums(final long homeId) {
        return Observable.create((ObservableOnSubscribe<List<AlbumInfoVo>>) emitter -> fillAlbums(homeId, emitter));
    }

    /**
     * Emits an empty list when no session exists or the home has no albums, so subscribers always
     * get exactly one onNext.
     */
    private static void fillAlbums(long homeId, ObservableEmitter emitter) throws Exception {
        List<AlbumInfoVo> list = new ArrayList<>();
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            List<AlbumEntity> entities = session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId))
                    .list();
            if (CollectionUtils.isNotEmpty(entities)) {
                list = TimeflowMapper.INSTANCE.albumEntityToVo(entities);
            }
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Returns null without a session or when no album matches. greenDAO's unique throws if more
     * than one row matches.
     */
    public AlbumEntity findAlbum(long homeId, long paId) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            return session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .unique();
        }
        return null;
    }

    /**
     * limit(1) keeps unique from failing when several rows match. Returns -1 when there is no
     * session or no album, which stays apart from the 0 that rows carried over by the version 2
     * migration read in this column.
     */
    public long getLastPuId(long homeId, long paId) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            AlbumEntity album = session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .limit(1)
                    .unique();
            if (album != null) {
                return album.getLastPuId();
            }
        }
        return -1;
    }

    /**
     * With a session the mapper is called even when no album matches, and then receives null.
     * Without a session this returns null.
     */
    public AlbumInfoVo loadAlbumInfo(long homeId, long paId) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            AlbumEntity entity = session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .unique();
            return TimeflowMapper.INSTANCE.albumEntityToVo(entity);
        }
        return null;
    }

    /**
     * Sets Status to 0 on every task whose Status is neither 1 nor 3. The first bound value feeds
     * SET and the next two feed WHERE. Example: tasks with statuses 0, 1, 2, 3, 4 end with 0, 1,
     * 0, 3, 0.
     */
    public void resetTaskStatus() {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            StringBuilder taskIdsBuilder = new StringBuilder();
            taskIdsBuilder.append("UPDATE ").append("TASK_INFO_ENTITY").append(" SET ")
                    .append(TaskInfoEntityDao.Properties.Status.columnName).append(" =? ")
                    .append("WHERE ").append(TaskInfoEntityDao.Properties.Status.columnName)
                    .append(" !=? and ").append(TaskInfoEntityDao.Properties.Status.columnName)
                    .append(" !=? ");
            session.getDatabase().execSQL(taskIdsBuilder.toString(),
                    new String[]{String.valueOf(0), String.valueOf(1), String.valueOf(3)});
        }
    }

    /**
     * Values are bound in order, status for SET and uuid for WHERE. No row changes when the uuid
     * is unknown.
     */
    public void updateTaskStatus(String uuid, int status) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            StringBuilder taskIdsBuilder = new StringBuilder();
            taskIdsBuilder.append("UPDATE ").append("TASK_INFO_ENTITY").append(" SET ")
                    .append(TaskInfoEntityDao.Properties.Status.columnName).append(" =? ")
                    .append("WHERE ").append(TaskInfoEntityDao.Properties.UuId.columnName)
                    .append(" =? ");
            session.getDatabase().execSQL(taskIdsBuilder.toString(), new String[]{String.valueOf(status), String.valueOf(uuid)});
        }
    }

    public void deleteTask(String uuid) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getTaskInfoEntityDao().queryBuilder()
                    .where(TaskInfoEntityDao.Properties.UuId.eq(uuid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes every task whose UuId appears in the list, in one statement.
     */
    public void deleteTasks(List<String> uuids) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getTaskInfoEntityDao().queryBuilder()
                    .where(TaskInfoEntityDao.Properties.UuId.in(uuids))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Reads all tasks with no filter. Without a session an empty list is returned.
     */
    public ArrayList<TaskInfoVo> loadTasks() {
        ArrayList<TaskInfoVo> list =  new ArrayList<>();
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            List<TaskInfoEntity> entities = session.getTaskInfoEntityDao().queryBuilder().list();
            list = TimeflowMapper.INSTANCE.taskInfoEntityToVo(entities);
        }
        return list;
    }


    /**
     * Changes only an existing album; if none matches homeId and paId, nothing is inserted. Fields
     * other than these four keep their values.
     */
    public void updateAlbum(long homeId, long paId, String name, long puId, long pId, String coverUrl) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            AlbumEntity albumEntity = session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .unique();

            if (albumEntity != null) {
                albumEntity.setPId(pId);
                albumEntity.setPuId(puId);
                albumEntity.setCoverUrl(coverUrl);
                albumEntity.setName(name);
                session.getAlbumEntityDao().updateInTx(albumEntity);
            }
        }
    }


    /**
     * Reads the count, changes it and writes it back, and does nothing if the album is missing.
     * Example: photoNum 10 with isAdd false and num 3 stores 7. No bound is applied, so 2 minus 5
     * stores -3.
     */
    public void adjustPhotoNum(long homeId, long paId, boolean isAdd, int num) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            AlbumEntity albumEntity = session.getAlbumEntityDao().queryBuilder()
                    .where(AlbumEntityDao.Properties.HomeId.eq(homeId), AlbumEntityDao.Properties.PaId.eq(paId))
                    .unique();

            if (albumEntity != null) {
                int photoNum = albumEntity.getPhotoNum();
                if (isAdd) {
                    photoNum += num;
                } else {
                    photoNum -= num;
                }
                albumEntity.setPhotoNum(photoNum);
                session.getAlbumEntityDao().updateInTx(albumEntity);
            }
        }
    }

}
