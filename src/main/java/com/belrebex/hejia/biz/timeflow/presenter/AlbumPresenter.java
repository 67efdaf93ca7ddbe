/*
 * Drives an album detail screen: loading detail pages, deleting the album and deleting photos from
 * it through the AlbumManager service. Each request reports success to a single view method and
 * routes failures through ErrorHandler, whose message string is shown via showMessage. Results
 * reach the view only while one is attached; a callback arriving after the view is gone is
 * dropped.
 */
package com.belrebex.hejia.biz.timeflow.presenter;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.timeflow.d.AlbumView;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumApi;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.utils.ErrorHandler;

import io.reactivex.Observable;

import java.util.List;

public class AlbumPresenter extends RequestPresenter<AlbumView> {
    /**
     * Album API taken from the AlbumManager singleton in the constructor and shared by all three
     * requests.
     */
    private AlbumApi service;

    public AlbumPresenter() {
        service = AlbumManager.getInstance();
    }

    public void loadAlbumDetail(final long homeId, final long paId, final long albumId) {
        // The first page shows the local cached detail before the remote request. A later page
        // comes from the remote request only, since the cache holds every page and would replace
        // the list the new page is appended to.
        subscribe(albumId == 0 ? Observable.concat(RepositoryProvider.getInstance().getTimeflowRepository().loadAlbumDetail(homeId, paId),
                service.getAlbumDetail(homeId, paId, albumId, true)) : service.getAlbumDetail(homeId, paId, albumId, true),
                new ResultCallback<AlbumDetailVo>() {
                    @Override
                    public void onSuccess(AlbumDetailVo vo) {
                        if (getView() != null) {
                            // The second argument is false for the first page (albumId 0) and true
                            // for any later page, matching the source choice above.
                            getView().showAlbumDetail(vo, albumId != 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof AceException) {
                            AceException ae = (AceException) e;
                            // Code 2 triggers a photo refresh but does not stop the generic
                            // message below, so the view gets both the refresh and a message.
                            if (ae.getCode() == 2) {
                                if (getView() != null) {
                                    getView().refreshPhotos();
                                }
                            }
                        }
                        if (getView() != null) {
                            // Only the message string is shown; the error code passed to accept is
                            // ignored.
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
                });
    }

    /**
     * After the album is deleted, the view is told through loadPhotos with the same home and pa ids.
     */
    public void loadAlbumPhotos(final long homeId, final long paId) {
        subscribe(
                service.deleteAlbum(homeId, paId),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void vo) {
                        if (getView() != null) {
                            // Reuses the ids passed in, since the delete call returns no data.
                            getView().loadPhotos(homeId, paId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // Same handling as the detail load: the message is shown and the code
                            // ignored.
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
                }, true);
    }

    /**
     * Deletes the given photos from the album and, on success, hands that same list to showPhotos,
     * so the view receives the photos that were removed rather than those that remain.
     */
    public void removePhotos(final long homeId, final long paId, final List<PhotoInfoVo> photos) {
        subscribe(
                service.deletePhotos(homeId, paId, photos),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void vo) {
                        if (getView() != null) {
                            getView().showPhotos(photos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // Failures show only the handler's message; the list passed in is not
                            // sent back to the view.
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
                }, true);
    }

}
