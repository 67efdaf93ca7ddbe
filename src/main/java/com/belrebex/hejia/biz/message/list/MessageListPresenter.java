/*
 * Loads a page of stored messages from the local repository and gives them to the attached view as
 * view objects. On failure it passes the error text to the view instead. Both callbacks check
 * getView, so a result arriving after the view is gone is dropped.
 */
package com.belrebex.hejia.biz.message.list;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.biz.message.model.mapper.MessageMapper;
import com.belrebex.hejia.db.entity.MessageEntity;
import com.belrebex.hejia.db.message.RepositoryProvider;

import java.util.List;

public class MessageListPresenter extends RequestPresenter<MessageListView>{

    public MessageListPresenter(MessageListView view) {
        attachView(view);
    }

    public void loadMessages(int offset, int limit) {
        subscribeWithoutCache(RepositoryProvider.getInstance().getGenericRepository()
                .loadMessages(offset, limit), new ResultCallback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> data) {
                if(getView() != null) {
                    getView().showMessages(MessageMapper.INSTANCE.messageDbList2Vo(data));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().showMessage(throwable.getMessage());
                }
            }
        }, false);
    }
}
