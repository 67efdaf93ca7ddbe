/*
 * View contract for the message list: loading behavior plus receiving a converted page of
 * messages.
 */
package com.belrebex.hejia.biz.message.list;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.message.model.MessageVo;

import java.util.List;

public interface MessageListView extends LoadingView{
    void showMessages(List<MessageVo> messages);
}
