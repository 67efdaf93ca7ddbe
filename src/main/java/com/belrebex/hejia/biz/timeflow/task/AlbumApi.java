/*
 * Declares the album operations of a home: listing, creating, updating and deleting albums,
 * deleting photos, and paging through an album's photos. Queries return Observables that emit
 * results, while changes return Completables that only signal completion or an error.
 */
package com.belrebex.hejia.biz.timeflow.task;

import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface AlbumApi {
    Observable<List<AlbumInfoVo>> getAlbumList(long homeId);

    Observable<AlbumInfoVo> createAlbum(long homeId, String name);

    Completable updateAlbum(long homeId, long albumId, String name, long coverId, long pId, String url);

    Completable deleteAlbum(long homeId, long albumId);

    Completable deletePhotos(long homeId, long albumId, List<PhotoInfoVo> photos);

    Observable<AlbumDetailVo> getAlbumDetail(long homeId, long albumId, long cursor, boolean reverse);
}
