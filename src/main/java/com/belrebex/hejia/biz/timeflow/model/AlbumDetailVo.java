/*
 * Serializable pair of one album's AlbumInfoVo and its list of PhotoItemBase-derived items, with a
 * public fromNet flag.
 */
package com.belrebex.hejia.biz.timeflow.model;

import java.io.Serializable;
import java.util.List;

public class AlbumDetailVo implements Serializable{
    private AlbumInfoVo albumInfoVo;
    /**
     * Wildcard type: items read back as PhotoItemBase, but only null can be added through this
     * reference.
     */
    private List<? extends PhotoItemBase> photoItemBase;

    /**
     * Public and false by default; callers set it directly.
     */
    public boolean fromNet = false;
    public AlbumDetailVo(AlbumInfoVo albumInfoVo, List<? extends PhotoItemBase> photoItemBase) {
        this.albumInfoVo = albumInfoVo;
        this.photoItemBase = photoItemBase;
    }

    public AlbumInfoVo getAlbumInfoVo() {
        return albumInfoVo;
    }

    public void setAlbumInfoVo(AlbumInfoVo albumInfoVo) {
        this.albumInfoVo = albumInfoVo;
    }

    public List<? extends PhotoItemBase>  getPhotoItemBase() {
        return photoItemBase;
    }

    public void setPhotoItemBase(List<? extends PhotoItemBase> photoItemBase) {
    }
}
