/*
 * Extends TaskBase with the ids, state and file details of one download task: home, album, upload
 * and p ids, an int status, a time, thumbnail, ptah, name, hash value and a mock url. Every member
 * is a plain getter or setter without checks, so any int status or null string is stored as given.
 */
package com.belrebex.hejia.biz.timeflow.model;

public class TaskDownloadVo extends TaskBase {

    private  long homeId;
    private long paId;
    private long puId;
    private long pId;

    /**
     * The setter accepts any int; TaskStatus holds named int codes, but nothing here limits status
     * to them.
     */
    private int status;
    private long time;
    private String thumbnail;
    private String ptah;
    private String name;
    private String hashval;
    private String mockUrl;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }



    public long  getPaId() {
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
     * Accessors for pId are named getpId and setpId with a lowercase p, unlike getPId in
     * AlbumInfoVo.
     */
    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }




    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPtah() {
        return ptah;
    }

    public void setPtah(String ptah) {
        this.ptah = ptah;
    }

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

    public String getMockUrl() {
        return mockUrl;
    }

    public void setMockUrl(String mockUrl) {
        this.mockUrl = mockUrl;
    }
}
