/*
 * Event describing an album's current state, filled field by field or copied from an album info
 * value object. The count defaults to -1, so subscribers can tell an event that never got a photo
 * count from an album holding zero photos.
 */
package com.belrebex.hejia.event;

import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;

public class EventAlbumInfoUpdate {
    public long homeId;
    public long paId;
    public long puId;
    public long pId;
    public String name;
    public int count = -1; //默认值为-1
    public String coverUrl;

    public EventAlbumInfoUpdate() {
    }

    public EventAlbumInfoUpdate(AlbumInfoVo albumInfoVo) {
        // With a null source every field keeps its default: ids are 0, name and cover are null,
        // and count stays -1.
        if (albumInfoVo != null) {
            this.homeId = albumInfoVo.getHomeId();
            this.paId = albumInfoVo.getPaId();
            this.puId = albumInfoVo.getPuId();
            this.pId = albumInfoVo.getPId();
            this.name = albumInfoVo.getName();
            this.count = albumInfoVo.getPhotoNum();
            this.coverUrl = albumInfoVo.getCoverUrl();
        }
    }
}
