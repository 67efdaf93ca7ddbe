package com.belrebex.hejia.biz.message.model;

import android.text.TextUtils;

import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.protocol.msgstruct.SysMessage;
import com.google.gson.Gson;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A user message from the message center. Type 1 text, 2 memorial, 3 letter, 4 schedule; extdata
 * is a JSON object whose "action" is opened when the message is tapped.
 */
public class MessageVo implements Serializable {

    private long msgId;
    private String senderId;
    private long sendTime;
    private int type;
    private String message;
    private long familyId;
    private String extdata;

    private transient ExtraVo extraVo;

    /**
     * Builds a message from a packed SysMessage. Type, text, extra data and family id come from
     * the packed struct; the caller sets id, sender and time.
     */
    public static MessageVo getMessageVo(byte[] data) {
        MessageVo messageVo = new MessageVo();
        SysMessage sysMessage = new SysMessage();
        if (data != null && PackUtils.unpack(data, sysMessage)) {
            messageVo.setType(sysMessage.getType());
            if (sysMessage.getMessage() != null) {
                messageVo.setMessage(new String(sysMessage.getMessage(), StandardCharsets.UTF_8));
            }
            if (sysMessage.getExtdata() != null) {
                messageVo.setExtdata(new String(sysMessage.getExtdata(), StandardCharsets.UTF_8));
            }
            messageVo.setFamilyId(sysMessage.getFamilyId());
        }
        return messageVo;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
        this.extraVo = null;
    }

    /**
     * The parsed extdata, or null when there is none or it is not a JSON object.
     */
    public ExtraVo getExtraVo() {
        if (extraVo == null && !TextUtils.isEmpty(extdata)) {
            try {
                extraVo = new Gson().fromJson(extdata, ExtraVo.class);
            } catch (Exception e) {
                extraVo = null;
            }
        }
        return extraVo;
    }

    public static class ExtraVo implements Serializable {
        private String action;

        public String getAction() {
            return action;
        }
    }
}
