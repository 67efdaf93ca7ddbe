/*
 * Sends album updates for one home and album, whose ids are fixed when the presenter is built, and
 * reports the outcome to an ActionView.
 */
package com.belrebex.hejia.biz.timeflow.presenter;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.biz.timeflow.d.ActionView;
import com.belrebex.hejia.biz.timeflow.task.AlbumApi;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.utils.ErrorHandler;

public class TaskPresenter extends RequestPresenter<ActionView> {
    private AlbumApi service;
    private long homeId;
    private long paId;

    /**
     * The ids captured here are reused by every createTask call, so another album needs another
     * presenter.
     */
    public TaskPresenter(long homeId, long paId) {
        this.homeId = homeId;
        this.paId = paId;
        this.service = AlbumManager.getInstance();
    }

    /**
     * Updates the album: content is the name, needDoneAt the cover puId, remindAt the cover pId and
     * memo the cover url.
     */
    public void createTask(
                           String content, long needDoneAt, long remindAt, String memo) {
        // The four arguments pass straight through to updateAlbum, in order, after the stored ids.
        subscribe(
                service.updateAlbum(homeId, paId,  content, needDoneAt, remindAt, memo),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void vo) {
                        if(getView()!=null){
                            // Success is signalled only by calling isTranslucentOrFloating on the
                            // view; its return value is not used.
                            getView().isTranslucentOrFloating();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // Failures show only the handler's message; the code is ignored.
                            ErrorHandler.showGenericError(e, new BiConsumer<Integer, String>() {
                                @Override
                                public void accept(Integer integer, String s) {
                                    showError(integer,s);
                                }

                                public void showError(Integer integer, String s) {
                                    getView().showMessage(s);
                                }
                            });
                        }
                    }
                });
    }

}
