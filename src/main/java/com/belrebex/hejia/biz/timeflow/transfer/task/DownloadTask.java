/*
 * Downloads one album photo, saves it to the device gallery and resumes partial files. start hands
 * the work to the task's own thread pool, which asks AlbumManager for the photo URL, adds auth
 * parameters and subscribes to downloadFile. Every listener callback is posted to the main looper.
 * downloadFile reuses a finished cached copy if there is one; otherwise it streams the body into a
 * ".yb" side file at a byte offset and renames it when done. cancel shares the volatile cancelled
 * flag and the call field with the worker, so it can stop a request before it runs or while it
 * streams.
 */
package com.belrebex.hejia.biz.timeflow.transfer.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.biz.timeflow.transfer.TransferTask;
import com.belrebex.hejia.server.LoginManager;

import com.annimon.stream.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class DownloadTask implements TransferTask{

    /**
     * Shared by all download tasks and bumped in each constructor, so ids run 1, 2, 3… in creation
     * order. These ids are counted apart from UploadTask's.
     */
    private static long idCounter;

    private TaskInfoVo taskInfo;

    private com.belrebex.hejia.biz.timeflow.transfer.TransferTask.TransferTaskListener listener;

    /**
     * One pool per task: start submits a single job and cancel shuts the pool down, after which
     * the pool refuses any new start.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * the download finishes on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String id;

    /**
     * Written by the worker in downloadFile and read by cancel on another thread, hence volatile.
     * It is null until the request is built.
     */
    private volatile Call call;

    /**
     * Set by cancel and read on the worker thread, so a cancel that comes before the call exists
     * still stops the download.
     */
    private volatile boolean cancelled;

    public DownloadTask(TaskInfoVo taskInfo) {
        id = String.valueOf(++idCounter);
        this.taskInfo = taskInfo;
    }

    @Override
    public String getId() {
        return id;
    }

    public TaskInfoVo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public Object getValue() {
        return getTaskInfo();
    }

    /**
     * onStarted is posted before the URL lookup begins, and the handler runs posts in order. So
     * the listener sees the start ahead of any completion or error from the same run.
     */
    @Override
    public void start() {
        Log.d("DownloadAsyncTask", "start");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStarted(DownloadTask.this, taskInfo);
                        }
                    }
                });
                // The lookup yields an Optional URL. An empty one makes get throw inside flatMap,
                // and that reaches the error consumer below like any network failure.
                AlbumManager.getInstance().getOriginalPhotoUrl(taskInfo.getHomeId(),
                    taskInfo.getPaId(), taskInfo.getPuId(), taskInfo.getPId())
                    .flatMap(new Function<Optional<String>, ObservableSource<TaskInfoVo>>() {

                        @Override
                        public ObservableSource<TaskInfoVo> apply(Optional<String> result) throws Exception {
                            String authUrl = LoginManager.getInstance().appendAuthParams(result.get());
                            return downloadFile(authUrl, taskInfo);
                        }
                    }).subscribe(new Consumer<TaskInfoVo>() {
                    @Override
                    public void accept(final TaskInfoVo result) throws Exception {
                        // result is the same TaskInfoVo, now holding the local path set in
                        // downloadFile.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onCompleted(DownloadTask.this, result);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        // A cancelled download fails with OkHttp's cancel error or with the
                        // StreamResetException from the read loop. Returning here keeps that
                        // failure from reaching onError, since cancel already posts onCancelled.
                        if (cancelled) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(DownloadTask.this, taskInfo, throwable);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets the flag first so that a worker which has not built its call yet still sees it.
     * Cancelling an existing call makes a blocking execute or body read fail. onCancelled is
     * posted even if start was never called.
     */
    @Override
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        executor.shutdown();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener!= null) {
                    listener.onCancelled(DownloadTask.this, taskInfo);
                }
            }
        });
    }

    /**
     * The Observable is lazy: the file check and the request happen only when the chain in start
     * subscribes.
     */
    private Observable<TaskInfoVo> downloadFile(final String url, final TaskInfoVo taskInfo) throws Exception{
        return Observable.create(new ObservableOnSubscribe<TaskInfoVo>() {
            @Override
            public void subscribe(ObservableEmitter<TaskInfoVo> emitter) throws Exception {
                // The final path is built from the name and hash value. A file already at that
                // path counts as complete, so no request is made and the photo is only added to
                // the gallery again.
                String path = FileCleaner.getCachedFilePath(MyApplication.getInstance(),
                    taskInfo.getName(), taskInfo.getHashval());
                File file = new File(path);
                if (file.exists()) {
                    saveToGallery(path);
                    taskInfo.setPtah(path);
                    emitter.onNext(taskInfo);
                    emitter.onComplete();
                } else {
                    // Partial download is kept in a ".yb" file and resumed via a range request
                    file = new File(path + ".yb");
                    // Example: a leftover .yb file of 5000 bytes gives start 5000 and the header
                    // bytes=5000-. With no leftover, start stays 0 and the range covers the whole
                    // file.
                    long start = 0;
                    if (file.exists()) {
                        start = file.length();
                    }
                    Request.Builder builder = new Request.Builder();
                    builder.header("RANGE", "bytes=" + start + "-");
                    Request request =
                        builder.url(url).build();
                    OkHttpClient httpClient = new OkHttpClient.Builder().build();
                    DownloadTask.this.call = httpClient.newCall(request);
                    // A cancel that arrived before the call existed is applied here. OkHttp then
                    // fails execute, and the cancelled check in start swallows the error.
                    if (cancelled) {
                        call.cancel();
                    }
                    Response response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        // A plain 200 means the server ignored the range, so write from the beginning
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            start = 0;
                        }
                        InputStream is = null;
                        RandomAccessFile tmpFile = null;
                        try {
                            // rwd mode writes each block's content to storage synchronously. After
                            // a cancel, the .yb length matches the bytes written, and the next
                            // start uses it as its resume offset.
                            tmpFile = new RandomAccessFile(file, "rwd");
                            tmpFile.seek(start);
                            is = response.body().byteStream();
                            byte[] buffer = new byte[2048];
                            int len = -1;
                            while ((len = is.read(buffer)) != -1) {
                                // A cancelled call stops the loop at the next 2048-byte read. The
                                // partial .yb file is left in place for a later resume.
                                if (call.isCanceled()) {
                                    throw new StreamResetException(ErrorCode.CANCEL);
                                }
                                tmpFile.write(buffer, 0, len);
                            }
                        } finally {
                            if (tmpFile != null) {
                                tmpFile.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        }
                        // Only a fully read body reaches the rename. The final name therefore
                        // marks a finished download, which a later start takes from the cache.
                        file.renameTo(new File(path));
                        taskInfo.setPtah(path);
                        saveToGallery(path);
                        emitter.onNext(taskInfo);
                        emitter.onComplete();
                    } else {
                        // A failed status closes the body and ends the stream with onError,
                        // carrying the HTTP reason phrase.
                        if (response != null) {
                            response.body().close();
                        }
                        emitter.onError(new Exception(response.message()));
                    }
                }
            }
        });
    }

    /**
     * Decodes the file and inserts it into the shared image store, with the task's name as title
     * and an empty description.
     */
    private void saveToGallery(String path) {
        Bitmap bitmap = FileCleaner.decodeBitmap(path);
        MediaStore.Images.Media.insertImage(
            MyApplication.getInstance().getContentResolver(),
            bitmap, taskInfo.getName(), "");
    }

    /**
     * Each posted callback reads this field when it runs, so a new listener also receives
     * callbacks that were posted but have not run yet.
     */
    @Override
    public void setListener(com.belrebex.hejia.biz.timeflow.transfer.TransferTask.TransferTaskListener listener) {
        this.listener = listener;
    }
}
