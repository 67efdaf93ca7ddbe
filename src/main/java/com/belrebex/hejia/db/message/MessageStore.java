/*
 * Stores chat messages through the session's MessageEntityDao and reads them back page by page.
 * Writes are posted to the Handler passed in and run on its thread after the call returns.
 * loadMessages returns an Observable whose query runs when it is subscribed. Every path gets the
 * session from RepositoryProvider and skips the database when it is null.
 */
package com.belrebex.hejia.db.message;

import android.os.Handler;

import com.belrebex.hejia.db.entity.MessageEntity;
import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.db.generator.MessageEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 消息的数据库存储
 */
public class MessageStore {

    private Handler handler;

    public MessageStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * 存储一条消息
     */
    public void saveMessage(final MessageEntity msg) {
        // Returns at once; if no session exists when the task runs, the message is dropped without
        // notice.
        handler.post(() -> insertMessage(msg));
    }

    private static void insertMessage(final MessageEntity msg) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session == null) {
            return;
        }

        // An existing row with the same key is overwritten, so saving one message twice keeps a
        // single row.
        session.getMessageEntityDao().insertOrReplace(msg);
    }

    /**
     * 存储一组消息
     */
    public void saveMessages(final List<MessageEntity> messages) {
        handler.post(()-> insertMessages(messages));
    }

    private static void insertMessages(final List messages) {

        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session == null) {
            return;
        }

        // One transaction covers the whole list, so the rows are written all together or not at
        // all.
        session.getMessageEntityDao().insertOrReplaceInTx(messages);
    }

    /**
     * 分页查询聊天记录
     */
    public Observable<List<MessageEntity>> loadMessages(final int skip, final int limit) {

        // Newest SendTime comes first; skip 20 with limit 20 emits the 21st to 40th newest
        // messages.
        return Observable.create((ObservableOnSubscribe<List<MessageEntity>>) pe -> fillMessages(skip, limit, pe));
    }

    private static void fillMessages(final int skip, final int limit, final ObservableEmitter<List<MessageEntity>> pe) throws Exception {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        List<MessageEntity> messages = new ArrayList<>();
        // Without a session, messages stays an empty list and is passed on as such.
        if (session != null) {
            messages = session.getMessageEntityDao().queryBuilder().orderDesc(MessageEntityDao.Properties.SendTime).offset(skip).limit(limit).build().list();
        }

        pe.onNext(messages);
        pe.onComplete();
    }

}
