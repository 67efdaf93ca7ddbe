/*
 * Plain data record for one downloadable file: its identity, size, source URL and local save path,
 * plus the progress counters that FileDownloader updates and emits.
 */
package com.belrebex.hejia.biz.download.model;

import android.text.TextUtils;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.UrlKeyHelper;

import java.io.File;

public class DownLoadFileInfo {
    public String name;
    public String hashval;
    public String savePath;//文件保存路径
    public long fileSize;
    public String url;
    public long fId;

    public int fileType;
    public long currentSize;

    public int currentProgress;

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public DownLoadFileInfo() {
    }


    public DownLoadFileInfo(long fId, String name, long fileSize, String hashval,
                            String url) {
        this.fId = fId;
        this.name = name;
        this.fileSize = fileSize;
        // With no hash supplied, the key is UrlKeyHelper.md5 of the name followed by the size,
        // e.g. "a.pdf" and 2048 hash the string "a.pdf2048".
        this.hashval = TextUtils.isEmpty(hashval) ? UrlKeyHelper.md5(name + fileSize) : hashval;
        this.url = url;
        this.savePath = getFilePathByMd5(name, this.hashval);
    }


    /**
     * 根据文件名和md5值构建本地路径
     */
    public static String getFilePathByMd5(String fileName, String fileMD5) {
        String fileDir = FileCleaner.getFileDir(MyApplication.getInstance());
        String fname = FileCleaner.getExtension(fileName);
        // The path is the app file directory joined with the hash and the extension taken from
        // fileName, so files with the same hash and extension share one path.
        return new File(fileDir + File.separator + fileMD5 + "." + fname).getAbsolutePath();
    }


}
