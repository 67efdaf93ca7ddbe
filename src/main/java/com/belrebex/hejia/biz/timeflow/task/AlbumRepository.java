/*
 * Performs the remote album calls and keeps the local timeflow cache in step with several of their
 * results. Each public method wraps a private worker in Observable.create or Completable.create,
 * so nothing runs until subscription and the synchronous client call happens on the subscriber's
 * thread. Every worker first runs the inherited network check and returns at once when it is
 * false. It then calls PhotoAlbumClient with holder objects that the client fills in. A zero code
 * with an empty error text counts as success, and anything else ends the stream with an
 * AceException carrying the code. On success, replies are mapped by TimeflowMapper into cache
 * entities and view objects.
 */
package com.belrebex.hejia.biz.timeflow.task;

import android.text.TextUtils;

import com.annimon.stream.Optional;

import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.holder.MutableString;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;
import com.belrebex.component.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.component.protocol.photoalbum.CoverInfo;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumBasic;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumClient;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumCreate;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumDetail;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumMod;
import com.belrebex.component.protocol.photoalbum.PhotoInfo;
import com.belrebex.component.protocol.photoalbum.PhotoUploadBasic;
import com.belrebex.component.protocol.photoalbum.PhotoUploadInfo;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoBatchVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TimeflowMapper;
import com.belrebex.hejia.db.entity.AlbumEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.entity.TaskInfoEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.server.LoginManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AlbumRepository extends NetworkChecker {
    /**
     * Volatile, so the unlocked null check in getInstance never sees a half-built repository.
     */
    private static volatile AlbumRepository instance;

    private AlbumRepository() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is null, and the inner
     * check prevents a second instance.
     */
    public static AlbumRepository getInstance() {
        if (instance == null) {
            synchronized (AlbumRepository.class) {
                if (instance == null) {
                    instance = new AlbumRepository();
                }
            }
        }

        return instance;
    }

    public Observable<List<AlbumInfoVo>> getAlbumList(final long homeId) {
        return Observable.create((ObservableOnSubscribe) e -> loadAlbumList(homeId, e));
    }

    /**
     * On success the cached albums are replaced with the server list before emitting. The emitted
     * list is therefore mapped from exactly the entities just stored.
     */
    private void loadAlbumList(long homeId, ObservableEmitter<List<AlbumInfoVo>> e) throws Exception {
        if (!checkNetwork(e)) {
            return;
        }

        ArrayList<PhotoAlbumBasic> albumBasics = new ArrayList<>();
        MutableString aceErrorHolder = new MutableString();
        int code = PhotoAlbumClient.get().getPhotoAlbumList(homeId, albumBasics, aceErrorHolder);
        // A zero code alone is not enough; a non-empty error text also fails the call.
        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            ArrayList<AlbumEntity> entities = TimeflowMapper.INSTANCE.albumAceToEntity(albumBasics, homeId);

            RepositoryProvider.getInstance().getTimeflowRepository().replaceAlbums(entities);

            e.onNext(TimeflowMapper.INSTANCE.albumEntityToVo(entities));
            e.onComplete();
            return;
        }

        // error code 2: the cached albums of this home are dropped
        if (code == 2) {
            RepositoryProvider.getInstance().getTimeflowRepository().deleteByHome(homeId);
        }

        // Every failed call ends here, including code 2 after its cached albums have been removed.
        e.onError(new AceException(code, aceErrorHolder.get()));
    }

    public Observable<AlbumInfoVo> createAlbum(final long homeId, final String name) {
        return Observable.create((ObservableOnSubscribe) e -> createAlbumRemote(name, homeId, e));
    }

    /**
     * Sends only the name. The server assigns the id, returned through the MutableLong holder.
     */
    private void createAlbumRemote(String name, long homeId, ObservableEmitter<AlbumInfoVo> e) throws Exception {
        if (!checkNetwork(e)) {
            return;
        }

        PhotoAlbumCreate create = new PhotoAlbumCreate();
        create.setName(name);

        MutableLong id = new MutableLong();
        MutableString aceErrorHolder = new MutableString();

        int code = PhotoAlbumClient.get().createPhotoAlbum(homeId, create, id, aceErrorHolder);

        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            // The album is cached right away, built from the server id, home, name, the logged-in
            // user id and the current time. Its remaining fields are zero, empty or false.
            AlbumEntity entity = new AlbumEntity(id.get(), homeId, name, LoginManager.getInstance().getUserId(), System.currentTimeMillis(), 0, 0L, 0L, "", false, 0L, 0L);
            RepositoryProvider.getInstance().getTimeflowRepository().saveAlbum(entity);
            e.onNext(TimeflowMapper.INSTANCE.albumEntityToVo(entity));
            e.onComplete();
            return;
        }


        e.onError(new AceException(code, aceErrorHolder.get()));
    }

    public Completable updateAlbum(final long homeId, final long albumId, final String name, long coverPuId,
                                      long coverPId, String coverUrl) {
        // The worker's signature lists coverPId before coverPuId, and the arguments are reordered
        // to match, so each id still reaches the same-named setter.
        return Completable.create(e -> updateAlbumRemote(name, coverPId, coverPuId, homeId, albumId, coverUrl, e));
    }

    private void updateAlbumRemote(String name, long coverPId, long coverPuId, long homeId, long albumId, String coverUrl,
                                 CompletableEmitter c) throws Exception {
        if (!checkNetwork(c)) {
            return;
        }

        MutableString aceErrorHolder = new MutableString();

        // The server receives the name and both cover ids in one PhotoAlbumMod.
        PhotoAlbumMod mod = new PhotoAlbumMod();
        mod.setName(name);
        CoverInfo coverInfo = new CoverInfo();
        coverInfo.setPId(coverPId);
        coverInfo.setPuId(coverPuId);
        mod.setCover(coverInfo);

        int code = PhotoAlbumClient.get().modPhotoAlbum(homeId, albumId, mod, aceErrorHolder);

        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            // coverUrl is never sent to the server. It is only written to the cache, together with
            // the name and cover ids, once the change succeeds.
            RepositoryProvider.getInstance().getTimeflowRepository().updateAlbum(homeId, albumId, name, coverPuId, coverPId,
                    coverUrl);

            c.onComplete();
            return;
        }

        c.onError(new AceException(code, aceErrorHolder.get()));
    }

    public Completable deleteAlbum(final long homeId, final long albumId) {
        return Completable.create(e -> deleteAlbumRemote(homeId, albumId, e));
    }

    /**
     * Only the server deletion happens here. AlbumManager clears the cached album content in its
     * completion hook.
     */
    private void deleteAlbumRemote(long homeId, long albumId, CompletableEmitter c) throws Exception {
        if (!checkNetwork(c)) {
            return;
        }

        MutableString e = new MutableString();

        int code = PhotoAlbumClient.get().delPhotoAlbum(homeId, albumId, e);

        if (code == 0 && TextUtils.isEmpty(e.get())) {
            c.onComplete();
            return;
        }

        c.onError(new AceException(code, e.get()));
    }

    public Completable deletePhotos(final long homeId, final long albumId, final List<PhotoInfoVo> photos) {
        return Completable.create(e -> deletePhotosRemote(photos, homeId, albumId, e));
    }

    private void deletePhotosRemote(List<PhotoInfoVo> photos, long homeId, long albumId, CompletableEmitter c) throws Exception {
        if (!checkNetwork(c)) {
            return;
        }

        // The network check runs first, so even an empty list needs a network. A list that
        // CollectionUtils reports as empty then completes without a server request.
        if (!CollectionUtils.isNotEmpty(photos)) {
            c.onComplete();
            return;
        }

        // photo ids grouped by upload batch
        ArrayList<PhotoUploadBasic> photoUploadInfoList = new ArrayList<>();
        // Groups photo ids by their puId. Photos (puId 7, pId 1), (7, 2) and (9, 3) give {7: [1,
        // 2], 9: [3]}, which becomes two PhotoUploadBasic entries.
        Map<Long, List<Long>> map = new HashMap<>();
        for (PhotoInfoVo photoInfoVo : photos)  {
            List<Long> pids = map.get(photoInfoVo.getPuId());
            // A new list is made the first time a puId is seen. The put that follows stores the
            // same list again for a key already present.
            if (CollectionUtils.isEmpty(pids)) {
                pids = new ArrayList<>();
            }
            pids.add(Long.valueOf(photoInfoVo.getPId()));
            map.put(photoInfoVo.getPuId(), pids);
        }

        // HashMap order decides the order of the entries sent, so it follows no particular
        // sequence.
        for (Long puId : map.keySet()) {
            PhotoUploadBasic photoUploadInfo = new PhotoUploadBasic();
            photoUploadInfo.setPuId(puId);
            photoUploadInfo.setPIds((ArrayList<Long>)map.get(puId));
            photoUploadInfoList.add(photoUploadInfo);
        }

        MutableString e = new MutableString();
        int code = PhotoAlbumClient.get().delPhotos(homeId, albumId, photoUploadInfoList, e);

        if (code == 0 && TextUtils.isEmpty(e.get())) {
            c.onComplete();
            return;
        }

        c.onError(new AceException(code, e.get()));
    }

    public Observable<List<TaskInfoVo>> uploadPhotos(long homeId, long albumId, List<TaskInfoVo> tasks) {
        return Observable.create((ObservableOnSubscribe) e -> uploadPhotosRemote(homeId, albumId, tasks, e));
    }

    /**
     * One server call for the album returns an id in complexId. The tasks are mapped to entities
     * together with that id and saved, and the saved entities are mapped back to view objects for
     * the caller.
     */
    private void uploadPhotosRemote(long homeId, long albumId, List tasks, ObservableEmitter<List<TaskInfoVo>> e) throws Exception {
        if (!checkNetwork(e)) {
            return;
        }

        MutableString aceErrorHolder = new MutableString();

        MutableLong complexId = new MutableLong();

        int code = PhotoAlbumClient.get().uploadPhoto(homeId, albumId, complexId, aceErrorHolder);

        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            List<TaskInfoEntity> entities = TimeflowMapper.INSTANCE.taskInfoVosToEntity(tasks, complexId.get());
            RepositoryProvider.getInstance().getTimeflowRepository().saveTasks(entities);

            e.onNext(TimeflowMapper.INSTANCE.taskInfoEntityToVo(entities));
            e.onComplete();
            return;
        }

        e.onError(new AceException(code, aceErrorHolder.get()));
    }

    public Observable<TaskInfoVo> appendPhoto2(TaskInfoVo vo) {
        return Observable.create((ObservableOnSubscribe) p -> appendPhotoRemote(vo, p));
    }

    /**
     * Appends one photo, mapped from the task, to the home, album and puId stored in the task. On
     * success the task is mapped with its own puId and saved, and the same task object is emitted
     * unchanged.
     */
    private void appendPhotoRemote(TaskInfoVo infoVo, ObservableEmitter<TaskInfoVo> p) throws Exception {
        if (!checkNetwork(p)) {
            return;
        }

        MutableString aceErrorHolder = new MutableString();

        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(TimeflowMapper.INSTANCE.taskInfoVoToAce(infoVo));

        int code = PhotoAlbumClient.get().appendPhoto(infoVo.getHomeId(), infoVo.getPaId(), infoVo.getPuId(), photos,
                aceErrorHolder);

        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            TaskInfoEntity entity = TimeflowMapper.INSTANCE.taskInfoVosToEntity(infoVo, infoVo.getPuId());
            RepositoryProvider.getInstance().getTimeflowRepository().saveTask(entity);

            p.onNext(infoVo);
            p.onComplete();
            return;
        }

        p.onError(new AceException(code, aceErrorHolder.get()));
    }

    /**
     * startId is the paging cursor, with 0 meaning the first page. groupbyBatch chooses between
     * batch headers interleaved with photos and a plain photo list.
     */
    public Observable<AlbumDetailVo> getAlbumDetail(final long homeId, final long albumId, long startId, int pageSize, boolean groupbyBatch) {
        return Observable.create(new ObservableOnSubscribe<AlbumDetailVo>() {
            @Override
            public void subscribe(ObservableEmitter<AlbumDetailVo> e) throws Exception {
                if (!checkNetwork(e)) {
                    return;
                }

                PhotoAlbumDetail photoAlbum = new PhotoAlbumDetail();
                MutableString aceErrorHolder = new MutableString();

                int code = PhotoAlbumClient.get().getPhotoAlbumDetail(homeId, albumId, startId, pageSize, photoAlbum, aceErrorHolder);

                if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
                    // info stays null on later pages, so only a first-page result carries album
                    // info.
                    AlbumInfoVo info = null;

                    // the first page also refreshes the cached album info
                    if (startId == 0) {
                        // A cached album keeps its other fields and takes only the cover ids,
                        // cover URL, name and photo count from the reply. Without one, a new
                        // entity is mapped from the reply.
                        AlbumEntity albumEntity = RepositoryProvider.getInstance().getTimeflowRepository().findAlbum(homeId, albumId);
                        if (albumEntity != null) {
                            albumEntity.setPId(photoAlbum.getCover().getPId());
                            albumEntity.setPuId(photoAlbum.getCover().getPuId());
                            albumEntity.setCoverUrl(photoAlbum.getCover().getUrl());
                            albumEntity.setName(photoAlbum.getName());
                            albumEntity.setPhotoNum(photoAlbum.getPhotoNum());
                        } else {
                            albumEntity = TimeflowMapper.INSTANCE.albumAceToEntity(photoAlbum, homeId, albumId);
                        }

                        RepositoryProvider.getInstance().getTimeflowRepository().saveAlbum(albumEntity);

                        info = TimeflowMapper.INSTANCE.albumEntityToVo(albumEntity);
                    }

                    // batch headers followed by their photos
                    List items = new ArrayList<>();
                    List<PhotoInfoVo> photoInfos = new ArrayList<>();

                    // Batches A with photos a1 and a2, B with none, and C with c1 give items [A,
                    // a1, a2, C, c1] and photoInfos [a1, a2, c1]. All three batch entities are
                    // still stored.
                    if (CollectionUtils.isNotEmpty(photoAlbum.getRecords())) {
                        ArrayList<PhotoBatchEntity> batchEntities = new ArrayList<>();
                        ArrayList<PhotoInfoEntity> photoInfoEntities = new ArrayList<>();

                        for (PhotoUploadInfo photoUploadInfo : photoAlbum.getRecords()) {
                            PhotoBatchEntity batchEntity = TimeflowMapper.INSTANCE.detailAceToEntity(photoUploadInfo, homeId,
                                    albumId);
                            batchEntities.add(batchEntity);

                            ArrayList<PhotoInfo> photos = photoUploadInfo.getPhotos();

                            if (CollectionUtils.isNotEmpty(photos)) {
                                PhotoBatchVo photoBatchVo = TimeflowMapper.INSTANCE.photoBatchEntityToVo(batchEntity);
                                items.add(photoBatchVo);

                                List<PhotoInfoEntity> currentPhotoInfoEntities = TimeflowMapper.INSTANCE.photoInfoAceToEntity(photos, homeId,
                                        albumId,photoUploadInfo.getPuId());
                                photoInfoEntities.addAll(currentPhotoInfoEntities);

                                // The batch's upload uid is passed into the photo mapping, so each
                                // photo view object is built with the uid of its batch.
                                List<PhotoInfoVo> photoInfoVos = TimeflowMapper.INSTANCE.photoEntityToVo(currentPhotoInfoEntities, photoBatchVo.getUploadUid());
                                items.addAll(photoInfoVos);

                                photoInfos.addAll(photoInfoVos);
                            }
                        }

                        // The whole page's batches and photos are saved in two calls after the
                        // loop rather than one per batch.
                        RepositoryProvider.getInstance().getTimeflowRepository().saveBatchesAsync(batchEntities);
                        RepositoryProvider.getInstance().getTimeflowRepository().savePhotosAsync(photoInfoEntities);
                    }

                    // Both lists are filled on every page, and groupbyBatch only picks which one
                    // the result carries.
                    AlbumDetailVo detail = new AlbumDetailVo(info, groupbyBatch ? items : photoInfos);
                    // fromNet is set to true on each detail built here from a server reply.
                    detail.fromNet = true;
                    e.onNext(detail);
                    e.onComplete();
                    return;
                }

                e.onError(new AceException(code, aceErrorHolder.get()));
            }
        });
    }

    public Observable<TaskInfoVo> preUpload2(TaskInfoVo infoVo) {
        return Observable.create((ObservableOnSubscribe) e -> preUploadRemote(infoVo, e));
    }

    /**
     * Sends the task's file size, hash, MIME type and name. On success it writes the returned
     * upload URL and file code into the same task object and emits it, so the caller's reference
     * carries them too.
     */
    private void preUploadRemote(final TaskInfoVo infoVo, ObservableEmitter<TaskInfoVo> e) throws Exception {
        if (!checkNetwork(e)) {
            return;
        }

        FileUploadBaseInfo baseInfo = new FileUploadBaseInfo();
        baseInfo.setFileSize(infoVo.getFileSize());
        baseInfo.setHashval(infoVo.getHashval());
        baseInfo.setMimeType(infoVo.getMimeType());
        baseInfo.setName(infoVo.getName());

        MutableString aceErrorHolder = new MutableString();

        FilePreUploadInfo info = new FilePreUploadInfo();

        PhotoAlbumClient.get();
        int code = PhotoAlbumClient.get().preUpload(infoVo.getHomeId(), baseInfo, info, aceErrorHolder);

        if (code == 0 && TextUtils.isEmpty(aceErrorHolder.get())) {
            infoVo.setUploadUrl(info.getUploadUrl());
            infoVo.setFileCode(info.getCode());

            e.onNext(infoVo);
            e.onComplete();
            return;
        }

        // The error raised here is built from the code alone, without the error text.
        e.onError(new AceException(code));
    }

    public Observable<Optional<String>> getOriginalPhotoUrl(long homeId, long puId, long pId, long phId) {
        return Observable.create((ObservableOnSubscribe) c -> getOriginalPhotosRemote(phId, pId, homeId, puId, c));
    }

    /**
     * Asks for the original of a single photo, phId, placed alone in the id list.
     */
    private void getOriginalPhotosRemote(long phId, long pId, long homeId, long puId, ObservableEmitter<Optional<String>> c) throws Exception {
        if (!checkNetwork(c)) {
            return;
        }

        ArrayList<PhotoUploadBasic> photoUploadInfos = new ArrayList<>();
        ArrayList<Long> pIds = new ArrayList<>();
        pIds.add(phId);
        PhotoUploadBasic photoUploadInfo = new PhotoUploadBasic();
        photoUploadInfo.setPuId(pId);
        photoUploadInfo.setPIds(pIds);
        photoUploadInfos.add(photoUploadInfo);

        // Filled by the client with URLs keyed by photo id. A missing entry for phId becomes an
        // empty Optional rather than an error.
        TreeMap<Long, String> urls = new TreeMap<>();
        MutableString e = new MutableString();

        int code = PhotoAlbumClient.get().getOriginalPhotos(homeId, puId, photoUploadInfos, urls, e);

        if (code == 0 && TextUtils.isEmpty(e.get())) {
            c.onNext(Optional.ofNullable(urls.get(phId)));
            c.onComplete();
            return;
        }

        c.onError(new AceException(code, e.get()));
    }

    public Observable<Optional<String>> getBigPhotoUrl(long homeId, long puId, long pId, long phId) {
        return Observable.create((ObservableOnSubscribe) c -> getBigPhotoRemote(homeId, puId, pId, phId, c));
    }

    /**
     * The URL comes back through holder s, and a null value is emitted as an empty Optional
     * instead of failing the call.
     */
    private void getBigPhotoRemote(long homeId, long puId, long pId, long phId, ObservableEmitter<Optional<String>> c) throws Exception {
        if (!checkNetwork(c)) {
            return;
        }

        MutableString e = new MutableString();
        MutableString s = new MutableString();

        int code = PhotoAlbumClient.get().getBigPhoto(homeId, puId, pId, phId, s, e);

        if (code == 0 && TextUtils.isEmpty(e.get())) {
            c.onNext(Optional.ofNullable(s.get()));
            c.onComplete();
            return;
        }

        c.onError(new AceException(code, e.get()));
    }
}
