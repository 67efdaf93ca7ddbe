/*
 * Handles messages pushed by the message center client. Every message with a positive id is
 * acknowledged first, then routed by type. Type 23 system messages are unpacked, and their JSON
 * extra data becomes a sticky dialog event. Type 1 messages become a MessageVo and are saved in
 * the background, optionally raise a notification, and are announced with a new-message event.
 * Other types are acknowledged and otherwise ignored.
 */
package com.belrebex.hejia.biz.message.data;

import android.app.PendingIntent;
import android.content.Intent;

import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.component.protocol.msgcenter.MsgCenterInterface;
import com.belrebex.component.protocol.msgstruct.SysMessage;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.login.SplashActivity;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.message.model.mapper.MessageMapper;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.event.EventActitityDialog;
import com.belrebex.hejia.event.EventNewMessage;
import com.belrebex.hejia.utils.NotificationHelper;
import com.belrebex.hejia.utils.PreferenceCache;

import org.json.JSONObject;

public class MessagePush extends MsgCenterInterface {
    @Override
    protected void notifyMsg(String fromId, int msgType, byte[] message, long msgId, long savedTime) {
        // The acknowledgement is sent before any parsing, so it still goes out if unpacking or
        // JSON parsing later fails.
        if(msgId > 0) {
            MsgCenterClient.get().async_ackRecvMsg(msgId, null);
        }
        if (msgType == 23) {
            SysMessage msg = new SysMessage();
            if (PackUtils.unpack(message, msg)) {
                byte[] extData = msg.getExtdata();
                if (extData != null && extData.length > 0) {
                    try {
                        // Missing keys do not throw: optString yields an empty string and optInt
                        // yields the given default of 0.
                        JSONObject obj = new JSONObject(new String(extData));
                        String action = obj.optString("action");
                        String image = obj.optString("image");
                        int type = obj.optInt("type", 0);
                        // Posting sticky keeps the latest dialog event, so a subscriber that
                        // registers later still receives it.
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventActitityDialog(type, image, action));
                    } catch (Exception e) {
                        // malformed extra data is ignored
                    }
                }
            }
        }
        else if (msgType == 1) {
            MessageVo messageVo = getMessageVo(fromId, message, msgId, savedTime);
            handleNormalMsg(messageVo);
        }
    }

    /**
     * Fields parsed from the payload are overwritten with the transport's id, sender and saved
     * time.
     */
    private MessageVo getMessageVo(String fromId, byte[] message, long msgId, long savedTime) {
        MessageVo messageVo = MessageVo.getMessageVo(message);
        messageVo.setMsgId(msgId);
        messageVo.setSenderId(fromId);
        messageVo.setSendTime(savedTime);
        return messageVo;
    }

    private void handleNormalMsg(final MessageVo messageVo) {
        if (messageVo != null) {
            // The save happens before the notification and the event, so a subscriber reacting to
            // EventNewMessage can already load the message from storage.
            HandlerUtils.runInBackground(() -> {
                RepositoryProvider.getInstance().getGenericRepository().saveMessage(MessageMapper.INSTANCE.messageVo2Db(messageVo));
                // Notifications are on unless the preference has been set to false.
                if (PreferenceCache.getInstance().getBoolean("key_message_notify", true)) {
                    Intent intent = null;
                    // A foreground app opens MainActivity directly; otherwise the intent goes
                    // through SplashActivity.
                    if (CommonUtils.isAppInForeground(MyApplication.getInstance())) {
                        intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                    } else {
                        intent = new Intent(MyApplication.getInstance(), SplashActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("message", messageVo);
                    String content = messageVo.getMessage();
                    // The request code comes from a separate nextNotificationId call rather than a
                    // constant. Pending intents with different codes stay apart, so
                    // FLAG_UPDATE_CURRENT only replaces the extras of one that shares the same
                    // code.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), NotificationHelper.nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // A second id is drawn for the notification itself and recorded with
                    // addNotificationId after posting.
                    final int NOTIFY_ID = NotificationHelper.nextNotificationId();
                    android.app.Notification notification = NotificationHelper.buildNotification(pendingIntent,
                            "push_message",
                            R.mipmap.logo,
                            null, MyApplication.getInstance().getApplicationContext().getString(R.string.app_name),
                            MyApplication.getInstance().getApplicationContext().getString(R.string.app_name),
                            content, true);
                    NotificationHelper.notify2(NOTIFY_ID, notification);
                    NotificationHelper.addNotificationId(NOTIFY_ID);
                }
                // The event is posted whether or not a notification was shown.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventNewMessage(messageVo));
            });
        }
    }
}
