/*
 * Downloads one URL into a file as an RxJava source, resuming from a partial file and reporting
 * progress. If the target file already exists it completes at once. Otherwise it requests the
 * bytes beyond what the temporary ".yb" file holds, registers the Call in DownloadCallRegistry
 * under the URL and streams the body into the temporary file. When the stream ends it renames that
 * file to the target. Each progress event emits the same mutated DownLoadFileInfo object, and the
 * registry entry is removed only after a complete download.
 */
package com.belrebex.hejia.biz.download;

import com.belrebex.hejia.biz.download.model.DownLoadFileInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

/**
 * 文件下载器
 */

public class FileDownloader implements ObservableOnSubscribe<DownLoadFileInfo> {
    private String url;
    private String filePath;
    /**
     * Byte offset where writing resumes; it also counts the bytes received for the progress
     * percentage.
     */
    private long downloadedBytes = 0;
    /**
     * Last percentage emitted, so onNext fires only when the whole-number percent changes.
     */
    private int lastPercent = 0;
    private DownLoadFileInfo fileInfo;

    public FileDownloader(String url, String filePath) {
        this.fileInfo = new DownLoadFileInfo();
        this.url = url;
        this.filePath = filePath;
        this.fileInfo.url = url;
    }


    private ArrayList<Cookie> loadCookies(HttpUrl url) {
        return new ArrayList<>();
    }


    @Override
    public void subscribe(ObservableEmitter<DownLoadFileInfo> emitter) throws Exception {
        Request request;
        File tempFile;
        // 判断是否存在文件
        File newFile = new File(filePath);
        if (newFile.exists()) {
            //文件已存在，直接返回
            emitter.onComplete();
            return;
        }
        // 判断是否存在缓存文件
        tempFile = new File(filePath + ".yb");
        if (tempFile.exists()) {
            downloadedBytes = tempFile.length();
        } else {
            downloadedBytes = 0;
        }
        //设置请求头
        Request.Builder builder = new Request.Builder();
        // Asks for everything from the resume offset on, e.g. "bytes=4096-" when the temp file
        // already holds 4096 bytes.
        builder.header("RANGE", "bytes=" + downloadedBytes + "-");
        request = builder.url(url).build();
        //开始请求
        Call call = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return loadCookies(url);
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            }
        }).build().newCall(request);
        // While this URL's entry exists, progress is emitted, and cancelling this Call stops the
        // write loop.
        DownloadCallRegistry.getInstance().putCall(url, call);

        Response response = null;
        // 默认的失败提示
        String errorMessage = "下载失败";
        try {
            response = call.execute();
        } catch (SSLException e1) {
            e1.printStackTrace();
            // Only an SSLException is caught here; it leaves the response null and changes the
            // message. Other exceptions from execute propagate out of subscribe.
            errorMessage = "请检查代理设置";
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            emitter.onError(new Throwable(errorMessage));
            return;
        }
        //根据响应码确定文件总大小
        if (response.code() == 206) {
            try {
                String range = response.header("Content-Range");
                // Content-Range looks like "bytes 4096-9999/10000"; the part after the slash,
                // 10000, is the full file size.
                fileInfo.fileSize = Long.valueOf(range.split("\\/")[1]);
            } catch (Exception e1) {
                //无法解析总大小时从头写入
                downloadedBytes = 0;
            }
        } else if (response.code() == 200) {
            // A 200 reply carries the whole file, so the body length is the total size and writing
            // restarts at offset 0.
            fileInfo.fileSize = response.body().contentLength();
            //完整响应，从头写入
            downloadedBytes = 0;
        }

        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            // "rwd" writes file content to the device synchronously on each write. Seeking to
            // downloadedBytes continues after the bytes kept from an earlier attempt.
            raf = new RandomAccessFile(tempFile, "rwd");
            raf.seek(downloadedBytes);
            is = response.body().byteStream();
            byte[] buffer = new byte[2 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                if (call.isCanceled()) {
                    throw new StreamResetException(ErrorCode.CANCEL);
                }
                raf.write(buffer, 0, len);
                downloadedBytes += len;
                // 下载已从登记表移除时不再上报进度
                if (DownloadCallRegistry.getInstance().getCall(url) == null) {
                    continue;
                }

                // Whole-number percent of the total, e.g. 5120 of 10240 bytes gives 50.
                int percent = (int) (downloadedBytes * 100.0 / fileInfo.fileSize);
                if (lastPercent != percent) {
                    lastPercent = percent;
                    fileInfo.currentSize = downloadedBytes;
                    fileInfo.currentProgress = percent;
                    emitter.onNext(fileInfo);
                }
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (raf != null) {
                    raf.close();
                }
            }
        }
        // Reached only when the read loop hits end of stream. A cancel or read error leaves the
        // temp file in place for a later resume.
        tempFile.renameTo(new File(filePath));
        DownloadCallRegistry.getInstance().removeCall(url);
        emitter.onComplete();
    }
}
