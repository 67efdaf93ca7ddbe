package com.belrebex.hejia.biz.file;

import com.belrebex.component.aace.callback.Callback;

/**
 * 文件服务
 *
 */
public interface FileService {

    /**
     * 上传头像
     *
     * @param path
     * @param callback
     */
    void uploadAvatar(String path, Callback<Void> callback);

    /**
     * 下载
     *
     * @param url
     * @param path
     * @param callback
     */
    void download(String url, String path, Callback<String> callback);
}
