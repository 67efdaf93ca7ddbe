/*
 * Fetches a home's album list and creates albums through the AlbumManager service, pushing results
 * to the attached view. Each callback checks that a view is still attached before touching it. On
 * a list load, albums with photos are flagged new when their last photo id is larger than the
 * value stored under their click key, and the view then gets the whole list whether or not any
 * were flagged.
 */
package com.belrebex.hejia.biz.timeflow.presenter;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.timeflow.d.AlbumListView;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumApi;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.utils.ErrorHandler;
import com.belrebex.hejia.utils.PreferenceCache;

import java.util.List;

public class AlbumListPresenter extends RequestPresenter<AlbumListView> {
    private AlbumApi service;

    public AlbumListPresenter() {
        this.service = AlbumManager.getInstance();
    }

    public void loadAlbumList(final long homeId) {

        subscribeWithoutCache(
                service.getAlbumList(homeId),
                new ResultCallback<List<AlbumInfoVo>>() {
                    @Override
                    public void onSuccess(List<AlbumInfoVo> vo) {
                        if (getView() != null) {
                            if (CollectionUtils.isNotEmpty(vo)) {
                                for (AlbumInfoVo album : vo) {
                                    // Only albums with photos can be flagged. The key combines the
                                    // album's home and album ids, e.g. home 7 and album 12 read
                                    // "last_click_7_12".
                                    if (album.getPhotoNum() > 0) {
                                        // mark albums that got photos since the last click
                                        String key = "last_click_" + album.getHomeId() + "_" + album.getPaId();
                                        // A missing key reads as 0, so an album never clicked
                                        // counts as new as soon as its last photo id is positive.
                                        long clickAt = PreferenceCache.getInstance().getLongOrDefault(key, 0);
                                        long updatedAt = album.getLastPuId();
                                        // The id must exceed both the stored value and 0; an album
                                        // whose last photo id is 0 is never flagged.
                                        if (updatedAt > clickAt && updatedAt > 0) {
                                            album.setNew(true);
                                        }
                                    }
                                }
                            }
                            // Called even for a null or empty list, so the view must handle both.
                            getView().showAlbums(vo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only error code 5 reaches the view, as a null album list; any other
                        // failure leaves the view unchanged and shows no message.
                        if(e instanceof AceException){
                            if(((AceException) e).getCode()==5){
                                if(getView()!=null){
                                    getView().showAlbums(null);
                                }
                            }
                        }
                    }
                }, false);
    }

    /**
     * Creates an album; puId carries the new album's name. The result goes to onAlbumUpdated.
     */
    public void loadAlbumInfo(final long homeId, final String puId) {
        subscribeWithoutCache(
                service.createAlbum(homeId, puId),
                new ResultCallback<AlbumInfoVo>() {
                    @Override
                    public void onSuccess(AlbumInfoVo vo) {
                        if (getView() != null) {
                            // The created album is delivered through the same onAlbumUpdated path
                            // the view uses for updates.
                            getView().onAlbumUpdated(vo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // Only the handler's message string reaches the view; the integer code
                            // is ignored.
                            ErrorHandler.showGenericError(e, new BiConsumer<Integer, String>() {
                                @Override
                                public void accept(Integer integer, String s) {
                                    showError(integer, s);
                                }

                                public void showError(Integer integer, String s) {
                                    getView().showMessage(s);
                                }
                            });
                        }
                    }
                }, false);
    }
}
