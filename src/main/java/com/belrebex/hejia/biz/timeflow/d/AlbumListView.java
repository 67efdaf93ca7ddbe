/*
 * View contract extending BaseView that receives a full list of AlbumInfoVo items and also single
 * AlbumInfoVo updates.
 */
package com.belrebex.hejia.biz.timeflow.d;

import com.belrebex.component.base.BaseView;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;

import java.util.List;

public interface AlbumListView extends BaseView{
    void showAlbums( List<AlbumInfoVo> albumInfoVos);

    void onAlbumUpdated(AlbumInfoVo info);
}
