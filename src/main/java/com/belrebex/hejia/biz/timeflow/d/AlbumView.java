/*
 * View contract extending BaseView that receives photo lists and album detail with a refresh flag,
 * and offers calls to load photos by home id and album id or to refresh them.
 */
package com.belrebex.hejia.biz.timeflow.d;

import com.belrebex.component.base.BaseView;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;

import java.util.List;

public interface AlbumView extends BaseView{
    void showPhotos( List<PhotoInfoVo> photoInfoVo);
    void showAlbumDetail(AlbumDetailVo albumDetailVo,boolean isRefresh);
    void loadPhotos(long homeid ,long paId);
    void refreshPhotos();
}
