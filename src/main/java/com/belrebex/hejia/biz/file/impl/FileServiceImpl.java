/*
 * Uploads an avatar image and downloads files over HTTP with OkHttp, each inside a Runnable handed
 * to TaskExecutor. Results reach the caller's Callback only through HandlerUtils.post, never by a
 * direct call on the worker. An upload succeeds only when the HTTP status is 2xx and the JSON body
 * carries code 200; handleResponse and reportError are its two exits that notify the callback. A
 * download streams the body to the given path and reports either the file's absolute path or a
 * fixed failure message.
 */
package com.belrebex.hejia.biz.file.impl;

import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.callback.Callback;
import com.belrebex.component.base.BaseManager;
import com.belrebex.component.thread.TaskExecutor;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.file.FileService;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.hejia.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

/**
 * 文件服务
 *
 */
public class FileServiceImpl extends BaseManager implements FileService {

    @Override
    public void uploadAvatar(String path, Callback<Void> callback) {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The MIME type comes from the file path, and the whole file is sent as the raw
                // POST body rather than as multipart form data.
                MediaType imageType = MediaType.parse(FileCleaner.getMimeType(path));
                RequestBody requestBody = RequestBody.create(imageType, new File(path));

                // The login credentials travel in the query string appended to the upload URL.
                Request request = new Request.Builder().url(UrlConstants.FULL_BASE_URL + "sfs/upload/avatar" + LoginManager.getInstance().getAuthQuery())
                        .post(requestBody)
                        .build();

                // Each upload builds its own client with connect, read and write timeouts of 1800
                // seconds, which is 30 minutes per phase.
                Call call = new OkHttpClient.Builder().connectTimeout(1800, TimeUnit.SECONDS)
                        .readTimeout(1800, TimeUnit.SECONDS)
                        .writeTimeout(1800, TimeUnit.SECONDS)
                        .build().newCall(request);

                Response response = null;

                try {
                    response = call.execute();

                    // Only a 2xx status reaches handleResponse; returning here keeps reportError
                    // from also firing.
                    if (response.isSuccessful()) {
                        handleResponse(response, callback);
                        return;
                    }

                } catch (Throwable e) {
                    // failures are reported below
                }

                // Reached on a non-2xx status, on a network exception, or when handleResponse
                // throws, for example on a body that is not JSON. response is still null only if
                // execute itself threw, and then the generic server_error text is reported with
                // code 0.
                FileServiceImpl.this.reportError(response, callback);
                if (response != null) {
                    response.close();
                }
            }
        });

    }

    @Override
    public void download(final String url, final String path, final Callback<String> callback) {
        // Relative URLs are resolved to a full URL before the worker starts.
        final String fullUrl = UrlUtils.getFullUrl(url);

        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Request request = new Request.Builder().url(fullUrl).build();
                // Unlike the upload, this client keeps OkHttp's default timeouts.
                Call call = new OkHttpClient.Builder().build().newCall(request);
                Response response;
                RandomAccessFile file = null;

                InputStream inputStream = null;
                try {
                    response = call.execute();
                    // A failed status becomes an IOException, so it takes the same catch path as
                    // network errors.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        throw new IOException("download failed");
                    }
                    File file1 = new File(path);
                    // The existing file is removed first so that a shorter download leaves no
                    // stale trailing bytes from the old content.
                    if (file1.exists()) {
                        file1.delete();
                    }
                    // Mode rwd writes each content update synchronously to the storage device.
                    file = new RandomAccessFile(file1, "rwd");

                    inputStream = response.body().byteStream();
                    // Copies in 2048-byte chunks; read returns -1 at the end of the stream.
                    byte[] bytes = new byte[2048];
                    int charAt;
                    while ((charAt = inputStream.read(bytes)) != -1) {
                        // A cancelled call aborts the copy with a stream-reset exception, which
                        // the catch below reports as an ordinary failure.
                        if (call.isCanceled()) {
                            throw new StreamResetException(ErrorCode.CANCEL);
                        }
                        file.write(bytes, 0, charAt);
                    }
                    if (callback != null) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(file1.getAbsolutePath());
                            }
                        });
                    }
                } catch (Exception e) {
                    // Every failure, whatever its cause, is reported with code 0 and the same
                    // fixed message.
                    if (callback != null) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(0, "文件下载失败");
                            }
                        });
                    }
                } finally {
                    // Both streams are closed whether or not the copy succeeded, and close errors
                    // are swallowed so they cannot trigger a second callback.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (file != null) {
                            file.close();
                        }
                    } catch (Exception e) {
                        // ignore me.
                    }
                }
            }
        });
    }

    /**
     * 异常
     *
     * @param response
     * @param callback
     */
    private void reportError(Response response, Callback callback) {
        // With no response the callback gets code 0 and the localized server_error string;
        // otherwise the HTTP status code and reason phrase replace them.
        String msg = MyApplication.getContext().getString(R.string.server_error);

        int code = 0;
        if (response != null) {
            code = response.code();
            msg = response.message();
        }

        final String finalMsg = msg;
        final int finalCode = code;
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(finalCode, finalMsg);
                }
            }
        });

    }

    /**
     * 处理
     *
     * @param response
     * @param callback
     */
    private void handleResponse(Response response, Callback callback) throws Throwable {

        // Reading the body as a string consumes it, so it cannot be read a second time.
        String msg = response.body().string();

        // A JSON body whose "code" is 200 counts as success. Otherwise its "msg" (empty string if
        // absent) is reported with code 0.
        JSONObject jsonObject = new JSONObject(msg);
        if (jsonObject.optInt("code") == 200) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // A successful upload carries no data, so the callback receives null.
                        callback.onDataReceived(null);
                    }
                }
            });
        }
        else {
            String finalMsg = jsonObject.optString("msg");

            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(0, finalMsg);
                    }
                }
            });

        }
    }

}
