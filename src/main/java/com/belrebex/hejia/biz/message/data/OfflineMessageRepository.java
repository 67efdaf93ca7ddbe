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

import io.reactivex.b_2;
import io.reactivex.d_2;
import io.reactivex.i;
import io.reactivex.j;
import io.reactivex.k;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages offline messages from the message center and stores the user messages among them.
 */
public class OfflineMessageRepository extends NetworkChecker{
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

    public io.reactivex.a_2 completeOfflineSync() {
        return io.reactivex.a_2.a((d_2) emitter -> {
            finishOfflineSync(emitter);
        });
    }

    /**
     * Tells the message center the offline fetch is over, then signals the emitter.
     */
    private static void finishOfflineSync(b_2 emitter) throws Exception {
        MsgCenterClient.get().finishGetOfflineMsg();
        emitter.f_();
    }

    public i<Pair2<List<MessageVo>, Boolean>> getOfflineMessages(final int sequenceMin, final int needPageSize) {
        return i.a((k<Pair2<List<MessageVo>, Boolean>>) emitter -> {
          fetchOfflineMessages(sequenceMin, needPageSize, emitter);
        });
    }

    /**
     * Emits at most one pair: the kept messages and the server's flag. No value is emitted when
     * the network is unavailable, ret is nonzero or the page is empty. The final emitter call
     * below still runs on every path.
     */
    private void fetchOfflineMessages(int sequenceMin, int needPageSize, j emitter) throws Exception {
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
                        // Only type 1 records are kept. A page holding only other types still
                        // emits an empty list with the flag.
                        if (msg.getMsgType() == 1) {
                            messageVoList.add(toMessageVo(msg));
                        }
                    }
                    if (CollectionUtils.isNotEmpty(messageVoList)) {
                        // The unread event fires only when at least one message was kept, and
                        // before the insert.
                        EventBus.a().c(new EventMessageUnread(true));
                        RepositoryProvider.getInstance().getGenericRepository().insert(MessageMapper.INSTANCE.messageVoList2Db(messageVoList));
                    }
                    emitter.a(Pair2.of(messageVoList, flag.get()));
                } else {
                    // An empty page ends the fetch too, and nothing is emitted.
                    MsgCenterClient.get().finishGetOfflineMsg();
                }
            }
        }
        emitter.g_();
    }
}
