/*
 * Holds one picture's size in pixels and bytes, local and server addresses, gif and original
 * flags, and home and album ids, and passes it between Android components as a Parcelable. Only
 * the @Expose fields are included when Gson filters by exposure, so path, originPath and the ids
 * stay out of that JSON. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
package com.belrebex.hejia.biz.interact.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PictureVo implements Parcelable {

    @Expose
    private int width;
    @Expose
    private int height;
    private String path; // 本地地址；
    @Expose
    private String url; // 服务器返回地址；
    @Expose
    private long size;
    @Expose
    private boolean isGif;
    @Expose
    private boolean isOrigin;
    private String originPath;
    private long homeId; // 家庭id；
    private long paId; // 首页相册id
    private long puId; //用户相册id

    private long pId;

    public PictureVo() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean t) {
        this.isGif = t;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean t) {
        this.isOrigin = t;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    public long getPuId() {
        return puId;
    }

    public void setPuId(long puId) {
        this.puId = puId;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve fields in a fixed order: width, height, path, url, size, isGif, isOrigin,
     * originPath, homeId, paId, puId, pId. A new field must go in at the same place here and in
     * the Parcel constructor, or every later read shifts and gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeLong(size);
        // Booleans are written as ints, 1 for true and 0 for false.
        dest.writeInt(isGif ? 1 : 0);
        dest.writeInt(isOrigin ? 1 : 0);
        dest.writeString(originPath);
        dest.writeLong(homeId);
        dest.writeLong(paId);
        dest.writeLong(puId);
        dest.writeLong(pId);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel hands the parcel
     * to the constructor below.
     */
    public static final Creator<PictureVo> CREATOR = new Creator<PictureVo>() {


        @Override
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };

    /**
     * Reads back in exactly the order writeToParcel wrote.
     */
    public PictureVo(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
        url = in.readString();
        size = in.readLong();
        // Any stored int other than 1 reads as false.
        isGif = in.readInt() == 1;
        isOrigin = in.readInt() == 1;
        originPath = in.readString();
        homeId = in.readLong();
        paId = in.readLong();
        puId = in.readLong();
        pId = in.readLong();
    }
}
