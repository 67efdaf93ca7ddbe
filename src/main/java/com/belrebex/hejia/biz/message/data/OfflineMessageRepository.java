/*
 * Fetches offline messages from the message center a page at a time and stores them locally.
 * getOfflineMessages wraps a blocking fetch in an Observable that emits at most one page and then
 * completes. completeOfflineSync wraps the client's finish call in a Completable. The finish call
 * is also made when a fetched page is short or empty. Only type 1 records are converted, saved and
 * emitted, paired with the flag the client fills in.
 */
package com.belrebex.hejia.biz.message.data;

import com.belrebex.component.aace.wrapper.MutableBoolean;
import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.base.Pair2;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.component.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.message.model.mapper.MessageMapper;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.event.EventMessageUnread;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineMessageRepository extends NetworkChecker{
    /**
     * Created lazily by the first getInstance call.
     */
    public static OfflineMessageRepository instance;

    private OfflineMessageRepository() {
    }

    public static OfflineMessageRepository getInstance() {
        if (instance == null) {
            instance = new OfflineMessageRepository();
        }
        return instance;
    }

    private MessageVo toMessageVo(OfflineMsgRecord record) {
        MessageVo messageVo = MessageVo.getMessageVo(record.getMessage());
        messageVo.setMsgId(record.getMsgId());
        messageVo.setSenderId(record.getFromId());
        messageVo.setSendTime(record.getSendTime());
        return messageVo;
    }

    public Completable completeOfflineSync() {
        // The finish call runs at subscribe time, on whatever scheduler the caller subscribes on.
        return Completable.create((CompletableOnSubscribe) emitter -> {
            finishOfflineSync(emitter);
        });
    }

    private static void finishOfflineSync(CompletableEmitter emitter) throws Exception {
        MsgCenterClient.get().finishGetOfflineMsg();
        emitter.onComplete();
    }

    public Observable<Pair2<List<MessageVo>, Boolean>> getOfflineMessages(final int sequenceMin, final int needPageSize) {
        return Observable.create((ObservableOnSubscribe<Pair2<List<MessageVo>, Boolean>>) emitter -> {
          fetchOfflineMessages(sequenceMin, needPageSize, emitter);
        });
    }

    private void fetchOfflineMessages(int sequenceMin, int needPageSize, ObservableEmitter<Pair2<List<MessageVo>, Boolean>> emitter) throws Exception {
        // With no network, or a nonzero result code, the Observable completes without emitting
        // anything.
        if (isNetworkAvailable()) {
            ArrayList<OfflineMsgRecord> messageList = new ArrayList<>();
            MutableBoolean flag = new MutableBoolean();
            int ret = MsgCenterClient.get().getOfflineMessage(sequenceMin, needPageSize, messageList, flag);
            if (ret == 0 ) {
                if (CollectionUtils.isNotEmpty(messageList)) {
                    // a short page means there is nothing more to fetch
                    if (messageList.size() < needPageSize) {
                        MsgCenterClient.get().finishGetOfflineMsg();
                    }
                    List<MessageVo> messageVoList = new ArrayList<>();
                    for(OfflineMsgRecord msg:messageList) {
                        // Records of other types are dropped here, but they still count toward the
                        // page size checked above.
                        if (msg.getMsgType() == 1) {
                            messageVoList.add(toMessageVo(msg));
                        }
                    }
                    if (CollectionUtils.isNotEmpty(messageVoList)) {
                        // The unread event is posted before the messages are saved.
                        EventBus.getDefault().post(new EventMessageUnread(true));
                        RepositoryProvider.getInstance().getGenericRepository().saveMessages(MessageMapper.INSTANCE.messageVoList2Db(messageVoList));
                    }
                    // A page is emitted even if filtering left the list empty.
                    emitter.onNext(Pair2.of(messageVoList, flag.get()));
                } else {
                    MsgCenterClient.get().finishGetOfflineMsg();
                }
            }
        }
        emitter.onComplete();
    }
}
