package com.belrebex.hejia.biz.timeflow.model;

import android.text.TextUtils;

import com.belrebex.hejia.server.LoginManager;

/**
 * One photo of a batch. homeId, paId, puId and uploadUid come from PhotoItemBase.
 */
public class PhotoInfoVo extends PhotoItemBase {
    private String name;
    private String hashval;
    private long fileSize;
    private String url;
    private long pId;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHashval() {
        return hashval;
    }

    public void setHashval(String hashval) {
        this.hashval = hashval;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The thumbnail URL with the auth params and "&pId=homeId_paId_pId", as AlbumInfoVo builds the
     * cover URL. "" when there is no URL.
     */
    public String getHttpTokenUrl() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return LoginManager.getInstance().appendAuthParams(url) + "&pId=" + getHomeId() + "_" + getPaId() + "_" + pId;
    }
}
