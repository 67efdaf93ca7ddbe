/*
 * Event wrapping the single message value object passed to its constructor.
 */
package com.belrebex.hejia.event;

import com.belrebex.hejia.biz.message.model.MessageVo;

public class EventNewMessage {
    public MessageVo message;

    public EventNewMessage(MessageVo message) {
        this.message = message;
    }
}
