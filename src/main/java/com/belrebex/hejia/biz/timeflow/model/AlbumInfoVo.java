/*
 * Serializable album record of ids, name, creator, time, photo count and flags, held as plain
 * fields with getters and setters. The one derived value is getCoverUrl, which passes the stored
 * cover address through LoginManager and appends the album's three ids.
 */
package com.belrebex.hejia.biz.timeflow.model;

import android.text.TextUtils;

import com.belrebex.hejia.server.LoginManager;

import java.io.Serializable;

public class AlbumInfoVo implements Serializable {

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    /**
     * paId, homeId and pId together form the suffix built in getCoverUrl, so all three should be
     * set before that getter is read.
     */
    private long paId;
    private String name;
    private String  createUid;
    private long createTime;
    private int photoNum;
    private String coverUrl;
    private long homeId;
    private long puId;
    private long pId;
    private boolean isDef;
    private long lastPuId ;
    private boolean isNew = false;
    private long clickPuId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public  long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    /**
     * Null or empty coverUrl yields "" rather than null. Otherwise appendAuthParams decorates the
     * stored address and "&pId=" plus homeId_paId_pId is appended; for homeId 12, paId 3 and pId
     * 45 the suffix is "&pId=12_3_45".
     */
    public String getCoverUrl() {
        if (TextUtils.isEmpty(coverUrl)) {
            return "";
        }
        return LoginManager.getInstance().appendAuthParams(coverUrl) + "&pId=" + homeId + "_" + paId + "_" + pId;
    }


    public void setCoverUrl(String coverUrl) {
        // Stores the raw address; only getCoverUrl adds the auth params and ids.
        this.coverUrl = coverUrl;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getPuId() {
        return puId;
    }

    public void setPuId(long puId) {
        this.puId = puId;
    }

    public long getPId() {
        return pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public boolean getIsDef() {
        return isDef;
    }

    public void setIsDef(boolean isDef) {
        this.isDef = isDef;
    }

    public long getLastPuId() {
        return lastPuId;
    }

    public void setLastPuId(long lastPuId) {
        this.lastPuId = lastPuId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public long getClickPuId() {
        return clickPuId;
    }

    public void setClickPuId(long clickPuId) {
        this.clickPuId = clickPuId;
    }
}
