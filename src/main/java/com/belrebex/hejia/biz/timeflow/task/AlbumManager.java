/*
 * Gives callers one entry point for album work on top of AlbumRepository. Most methods pass
 * straight through, while some add local cache work around the remote call. Album lists come from
 * the local cache first and then from the server, and album or photo deletions touch the cache
 * only after the server call completes. Uploading turns file paths into task records with size,
 * EXIF date and GPS, hash and MIME type. It then registers the tasks with the server in one
 * request and hands the returned tasks to TaskManager. Display names fall back through several
 * family member fields.
 */
package com.belrebex.hejia.biz.timeflow.task;

import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.server.LoginManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlbumManager implements AlbumApi {
    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile AlbumManager instance;

    /**
     * Constructing the manager also initialises the TaskManager singleton, so it exists before any
     * upload is submitted to it.
     */
    private AlbumManager() {
        TaskManager.getInstance();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) {
                    instance = new AlbumManager();
                }
            }
        }

        return instance;
    }

    public Observable<TaskInfoVo> preUpload(TaskInfoVo infoVo) {
        return AlbumRepository.getInstance().preUpload2(infoVo);
    }

    public Observable<TaskInfoVo> appendPhoto(TaskInfoVo vo) {
        return AlbumRepository.getInstance().appendPhoto2(vo);
    }

    /**
     * The logged-in user gets a fixed label. Any other uid is looked up among family members, and
     * the first non-empty value of nick, show name, name and mobile is used, in that order. An
     * unknown member, or one with all four empty, yields the literal text "null". uid must not be
     * null, since equals is called on it.
     */
    public String getDisplayName(String uid) {
        String name = "null";
        if (uid.equals(LoginManager.getInstance().getUserId())) {
            name = "我";
        } else {
            FamilyMemberVO vo = FamilyManager.getInstance().getMemberByUid(uid);
            if (vo != null) {
                name = vo.getNick();
                if (TextUtils.isEmpty(name)) {
                    name = vo.getShowName();
                }
                if (TextUtils.isEmpty(name)) {
                    name = vo.getName();
                }
                if (TextUtils.isEmpty(name)) {
                    name = vo.getMobile();
                }
                if (TextUtils.isEmpty(name)) {
                    name = "null";
                }
            }
        }

        return name;
    }

    /**
     * concat subscribes to the server source only after the cache source completes. Subscribers
     * therefore see the cached albums first and then the fresh list, and a server error arrives
     * after the cached emission.
     */
    @Override
    public Observable<List<AlbumInfoVo>> getAlbumList(long homeId) {
        // cached albums together with the ones from the server
        return Observable.concat(RepositoryProvider.getInstance().getTimeflowRepository().loadAlbums(homeId), AlbumRepository.getInstance().getAlbumList(homeId));
    }

    @Override
    public Observable<AlbumInfoVo> createAlbum(long homeId, String name) {
        return AlbumRepository.getInstance().createAlbum(homeId, name);
    }

    @Override
    public Observable<AlbumDetailVo> getAlbumDetail(final long homeId, final long albumId, long cursor, boolean reverse) {
        // Page size is fixed at 20. reverse is forwarded as the repository's groupbyBatch flag, so
        // true gives batch headers mixed with photos, and false gives photos alone.
        return AlbumRepository.getInstance().getAlbumDetail(homeId, albumId, cursor, 20, reverse);
    }

    @Override
    public Completable updateAlbum(long homeId, long albumId, String name, long coverId, long pId, String url) {
        return AlbumRepository.getInstance().updateAlbum(homeId, albumId, name, coverId, pId, url);
    }

    @Override
    public Completable deleteAlbum(final long homeId, final long albumId) {
        // The cached content of the album is cleared only once the server reports success; on
        // error the cache stays as it was.
        return AlbumRepository.getInstance().deleteAlbum(homeId, albumId).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                RepositoryProvider.getInstance().getTimeflowRepository().deleteAlbumContent(homeId, albumId);
            }
        });
    }

    @Override
    public Completable deletePhotos(final long homeId, final long albumId, final List<PhotoInfoVo> photos) {
        return AlbumRepository.getInstance().deletePhotos(homeId, albumId, photos).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Runs after server success. It removes the cached photos and adjusts the cached
                // photo count by the list size, so deleting 3 photos adjusts the count by 3.
                RepositoryProvider.getInstance().getTimeflowRepository().deletePhotos(photos);
                RepositoryProvider.getInstance().getTimeflowRepository().adjustPhotoNum(homeId, albumId, false, photos.size());
            }
        });
    }

    public Observable<Optional<String>> getOriginalPhotoUrl(long homeId, long puId, long pId, long Id) {
        return AlbumRepository.getInstance().getOriginalPhotoUrl(homeId, puId, pId, Id);
    }

    public Observable<Optional<String>> getBigPhotoUrl(long homeId, long puId, long pId, long Id) {
        return AlbumRepository.getInstance().getBigPhotoUrl(homeId, puId, pId, Id);
    }

    /**
     * Building the tasks runs file reads and hashing on the subscriber's thread. Any exception
     * there, such as an EXIF read failure, ends the stream with an error before the server is
     * contacted. The saved tasks the server step returns, not the locally built ones, are what
     * reach TaskManager.
     */
    public Observable<List<TaskInfoVo>> uploadPhotos(final long homeId, final long albumId, final String[] filePaths) {
        return Observable.just(filePaths).map(strings -> buildTaskInfos(filePaths, homeId, albumId, strings))
                .flatMap((Function<List, ObservableSource<List<TaskInfoVo>>>) tasks -> uploadTaskInfos(homeId, albumId, tasks))
                .doOnNext((Consumer<List>) tasks2 -> submitTasks(tasks2));
    }

    /**
     * Makes one TaskInfoVo per path with a fresh random UUID, the album and home ids, path, name
     * and MIME type. Files that exist also get size, EXIF and hash data.
     */
    private static List buildTaskInfos(String[] filePaths, long homeId, long albumId, String[] s) throws Exception {
        List tasks = new ArrayList<>();

        // One timestamp is read before the loop, so every task built in this call carries the same
        // time.
        final long time = System.currentTimeMillis();

        // Paths are walked from last to first, so the task list is the input reversed: paths [a,
        // b, c] give tasks [c, b, a].
        for (int j = filePaths.length - 1; j >= 0; j--) {
            final String file = filePaths[j];
            TaskInfoVo vo = new TaskInfoVo();
            vo.setUuId(UUID.randomUUID().toString());
            vo.setPtah(file);
            // The name is the text after the last separator. A path without one gives lastIndexOf
            // -1, so the whole path becomes the name.
            String name = file.substring(file.lastIndexOf(File.separatorChar) + 1);
            vo.setTime(time);
            vo.setName(name);
            vo.setHomeId(homeId);
            vo.setPaId(albumId);

            File file1 = new File(file);
            // Size, EXIF date, GPS and hash are filled only for files that exist. A missing file
            // still gets a task with name, path and MIME type.
            if (file1.exists()) {
                vo.setFileSize(file1.length());

                ExifInterface exif = new ExifInterface(file);

                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                vo.setPhotoTime(dateTime);

                String latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                vo.setLatitude(latitude);

                String longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                vo.setLongitude(longitude);

                String hashValue = UrlKeyHelper.getFileHash(file1);
                vo.setHashval(hashValue);
            }

            vo.setMimeType(FileCleaner.getMimeType(file));

            tasks.add(vo);
        }

        return tasks;
    }

    /**
     * Delegates to the repository, which registers the whole list with the server in one request.
     */
    private static ObservableSource uploadTaskInfos(long homeId, long albumId, List tasks) throws Exception {
        return AlbumRepository.getInstance().uploadPhotos(homeId, albumId, tasks);
    }

    /**
     * Hands the server-confirmed tasks to TaskManager through addUploads.
     */
    private static void submitTasks(List tasks2) throws Exception {
        TaskManager.getInstance().addUploads(tasks2);
    }
}
