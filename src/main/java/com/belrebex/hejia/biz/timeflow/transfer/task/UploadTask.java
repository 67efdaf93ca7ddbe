/*
 * Uploads one photo to an album and reports the outcome on the main thread. start runs a
 * three-step chain on the task's own thread pool: AlbumManager.preUpload, then uploadFile when
 * preUpload returns an upload URL, then AlbumManager.appendPhoto. The result goes to onCompleted
 * and any failure to onError. uploadFile posts the local file in fixed-size multipart blocks, each
 * tagged with its byte offset. cancel and the block loop share the volatile cancelled flag, which
 * ends the upload between blocks.
 */
package com.belrebex.hejia.biz.timeflow.transfer.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.component.util.FileCleaner;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.biz.timeflow.transfer.TransferTask;
import com.belrebex.hejia.server.LoginManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask implements TransferTask{

    /**
     * Shared by all upload tasks and bumped in each constructor, so ids run 1, 2, 3… in creation
     * order, apart from DownloadTask's ids.
     */
    private static long idCounter;

    private TaskInfoVo taskInfo;

    private com.belrebex.hejia.biz.timeflow.transfer.TransferTask.TransferTaskListener listener;

    /**
     * One pool per task: start submits a single job and cancel shuts the pool down, after which a
     * new start is refused.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Every listener callback is posted through this main-looper handler, so listeners run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String id;

    /**
     * Holds the call of the block being sent and is replaced for each block.
     */
    private Call call;

    /**
     * Written by cancel and read by the block loop on the worker thread, hence volatile.
     */
    private volatile boolean cancelled;

    public UploadTask(TaskInfoVo taskInfo) {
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

    @Override
    public void start() {
        Log.d("UploadAsyncTask", "start");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Posted before the chain subscribes, so onStarted runs ahead of any completion or
                // error from the same run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStarted(UploadTask.this, taskInfo);
                        }
                    }
                });
                AlbumManager.getInstance().preUpload(taskInfo)
                    .flatMap(new Function<TaskInfoVo, ObservableSource<TaskInfoVo>>() {
                        @Override
                        public ObservableSource<TaskInfoVo> apply(TaskInfoVo vo) throws Exception {
                            // An empty upload URL skips the file transfer and passes the value
                            // straight on to appendPhoto.
                            if (!TextUtils.isEmpty(vo.getUploadUrl())) {
                                return uploadFile(vo);
                            }
                            return Observable.just(vo);
                        }
                    }).flatMap(new Function<TaskInfoVo, ObservableSource<TaskInfoVo>>() {
                    @Override
                    public ObservableSource<TaskInfoVo> apply(TaskInfoVo vo) throws Exception {
                        // Runs only after every block succeeds, or directly when no upload was
                        // needed. A cancelled upload emits nothing, so this step never runs for
                        // it.
                        return AlbumManager.getInstance().appendPhoto(vo);
                    }
                }).subscribe(new Consumer<TaskInfoVo>() {
                @Override
                public void accept(final TaskInfoVo result) throws Exception {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCompleted(UploadTask.this, result);
                            }
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                // A failure from preUpload, from a block request or from appendPhoto lands here
                // and is posted as onError with the task's original value.
                @Override
                public void accept(final Throwable throwable) throws Exception {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(UploadTask.this, taskInfo, throwable);
                            }
                        }
                    });
                }
            });
            }
        });
    }


    @Override
    public void cancel() {
        // The block loop stops before its next block, the executor is shut down and onCancelled
        // posted. A block request already in flight is left alone.
        cancelled = true;
        executor.shutdown();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener!= null) {
                    listener.onCancelled(UploadTask.this, taskInfo);
                }
            }
        });
    }

    /**
     * Returns a cold observable: nothing is read or sent until start subscribes to it through
     * flatMap.
     */
    public Observable<TaskInfoVo> uploadFile(final TaskInfoVo taskInfo) {
        return Observable.create(new ObservableOnSubscribe<TaskInfoVo>() {
            @Override
            public void subscribe(ObservableEmitter<TaskInfoVo> emitter) throws Exception {
                String path = taskInfo.getPtah();
                String url = taskInfo.getUploadUrl();
                if (!TextUtils.isEmpty(url)) {
                    url = LoginManager.getInstance().appendAuthParams(url);
                }
                File file = new File(path);
                // A missing local file throws here, and Observable.create turns that into onError
                // for the chain.
                if (!file.exists()) {
                    throw new FileNotFoundException();
                }
                // Files above 10 MB are sent in 10 MB chunks, smaller ones in 1 MB chunks
                int blockSize = 1024 * 1024;
                if (file.length() > 10L * 1024 * 1024) {
                    blockSize = 10 * 1024 * 1024;
                }
                // Examples: 500 KB gives one 1 MB block, and 3.5 MB gives ceil(3.5) = 4 blocks.
                // Exactly 10 MB is not above the limit, so it gives 10 blocks of 1 MB. 25 MB gives
                // 3 blocks of 10 MB. A zero-length file still sends one block.
                int blockCount;
                if (file.length() <  blockSize) {
                    blockCount = 1;
                } else {
                    blockCount = (int) Math.ceil(file.length() * 1.0 / blockSize);
                }
                // The flag is checked before each block, so a cancel lets the current block finish
                // and stops the next one.
                for (int i = 0; i < blockCount && !cancelled; ++i) {
                    // The block's starting byte goes in the off header. For example, index 2 with
                    // 1 MB blocks sends off 2097152.
                    int off = i * blockSize;
                    byte[] data = FileCleaner.readChunk(off, file, blockSize);
                    MultipartBody.Builder bs = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                    RequestBody body = RequestBody.create(MediaType.parse(FileCleaner.getMimeType(path)), data);
                    bs.addPart(MultipartBody.Part.createFormData("file", file.getName(), body));
                    Request request = new Request.Builder()
                        .url(url)
                        .post(bs.build())
                        .header("off", String.valueOf(off))
                        .build();
                    // A new client with 60-second connect, read and write timeouts is built for
                    // every block.
                    OkHttpClient
                        client = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
                    UploadTask.this.call = client.newCall(request);
                    Response response
                        = UploadTask.this.call.execute();
                    // Closing right away frees the connection because the body is never read.
                    // isSuccessful below needs only the status code.
                    response.close();
                    // The first response that fails this check ends the upload with an error, and
                    // later blocks are not sent.
                    if (!response.isSuccessful()) {
                        emitter.onError(new Exception(response.message()));
                        return;
                    }
                }
                // A cancelled upload is not reported as sent.
                if (cancelled) {
                    return;
                }
                // Reached only when every block succeeded and no cancel arrived. The value then
                // flows on to appendPhoto.
                emitter.onNext(taskInfo);
                emitter.onComplete();
            }
        });
    }

    /**
     * Each posted callback reads this field when it runs, so a new listener also gets callbacks
     * that were posted but have not run yet.
     */
    @Override
    public void setListener(com.belrebex.hejia.biz.timeflow.transfer.TransferTask.TransferTaskListener listener) {
        this.listener = listener;
    }
}
