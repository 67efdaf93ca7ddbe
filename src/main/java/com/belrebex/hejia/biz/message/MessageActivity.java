/*
 * Shows the user's messages in a paged, auto-loading list and opens a message's action link when
 * it is tapped. onCreate binds the view, builds the list and requests the first page through
 * MessageListPresenter, which answers via showMessages or showMessage. Scrolling to the end
 * requests the next page, using an offset taken from the current list size. The activity stays
 * registered on the EventBus from onCreate until onDestroy, so messages arriving in that span are
 * prepended to the list, and notifications are cleared on create and on pause.
 */
package com.belrebex.hejia.biz.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.message.adapter.MessageAdapter;
import com.belrebex.hejia.biz.message.list.MessageListPresenter;
import com.belrebex.hejia.biz.message.list.MessageListView;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.webview.CommonRedirectActivity;
import com.belrebex.hejia.event.EventMessageUnread;
import com.belrebex.hejia.event.EventNewMessage;
import com.belrebex.hejia.utils.NotificationHelper;
import com.belrebex.hejia.widget.adapter.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends AppBaseActivity implements MessageListView {
    /**
     * Loaded messages in display order; once any non-empty page has arrived, the last entry is a
     * placeholder of type 10086.
     */
    private final List<MessageVo> messages = new ArrayList<>();
    private MessageAdapter adapter;
    @BindView(R.id.message_list)
    AutoLoadRecyclerView recyclerView;
    /**
     * Page size sent to the presenter and compared against each result to decide whether more
     * pages exist.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public Presenter createPresenter() {
        return createMessagePresenter();
    }

    public MessageListPresenter createMessagePresenter() {
        return new MessageListPresenter(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the message under the key "message", which isTranslucentOrFloating reads back with
     * getSerializableExtra. If that message carries a non-empty action, its link is opened right
     * after the list is set up.
     */
    public static void startWithMessage(Context context, MessageVo msg) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("message", msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackButton();
        // Builds the list, adapter and empty view, and requests the first page. It must run after
        // super.onCreate so that recyclerView is already bound.
        isTranslucentOrFloating();
        NotificationHelper.cancelAll();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Every pause clears notifications and posts an EventMessageUnread carrying false to
        // subscribers.
        super.onPause();
        NotificationHelper.cancelAll();
        EventBus.getDefault().post(new EventMessageUnread(false));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void isTranslucentOrFloating() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        StandardEmptyView emptyView = new StandardEmptyView(this);
        emptyView.setImageRes(R.drawable.message_empty);
        emptyView.setTitle(R.string.message_empty);
        emptyView.setTitleMargin(CommonUtils.dipToPxApp(20));
        emptyView.setMainButtonVisibility(View.GONE);
        recyclerView.setEmptyView(emptyView);
        adapter = new MessageAdapter(this, messages);
        adapter.setItemListener(new CustomAdapter.OnItemListener() {
            @Override
            public void onItemClick(View convertView, RecyclerView.ViewHolder viewHolder, Object item, int pos) {
                MessageVo messageVo = (MessageVo) item;
                // Tapping a message that has no extra, or has an empty action, does nothing; long
                // presses return false and are not consumed.
                if (messageVo.getExtraVo() != null &&
                        !TextUtils.isEmpty(messageVo.getExtraVo().getAction())) {
                    CommonRedirectActivity.start(MessageActivity.this, messageVo.getExtraVo().getAction());
                }
            }

            @Override
            public boolean onItemLongClick(View convertView, RecyclerView.ViewHolder viewHolder, Object item, int pos) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(() -> loadMore());

        loadMessages(0);

        MessageVo messageVo = (MessageVo) getIntent().getSerializableExtra("message");
        if (messageVo != null && (messageVo.getExtraVo() != null && !TextUtils.isEmpty(messageVo.getExtraVo().getAction()))) {
            CommonRedirectActivity.start(this, messageVo.getExtraVo().getAction());
        }
    }

    /**
     * Because of the trailing placeholder, size - 1 counts the real entries. For example, after
     * one page of 20 the list holds 21 entries, so the next request uses offset 20.
     */
    private void loadMore() {
        loadMessages(messages.size() - 1);
    }

    private void loadMessages(int offset) {
        ((MessageListPresenter) getPresenter()).loadMessages(offset, pageSize);
    }

    @Override
    public void showMessages(List<MessageVo> msgs) {
        recyclerView.setLoading(false);
        // A page with no messages leaves the list and its placeholder as they are and only
        // switches off further loading.
        if (CollectionUtils.isNotEmpty(msgs)) {
            // The old placeholder is dropped before appending so that exactly one stays at the
            // end; for example, 21 entries plus a second page of 20 become 20 + 20 + 1 = 41.
            if (messages.size() > 0
                    && Integer.valueOf(10086).equals(messages.get(messages.size() - 1).getType())) {
                messages.remove(messages.size() - 1);
            }
            messages.addAll(msgs);

            // 末尾增加一条占位消息，下一页数据到来时移除
            MessageVo m = new MessageVo();
            m.setType(10086);
            messages.add(m);
            adapter.notifyDataSetChanged();
            // A full page (20 of 20) keeps paging on; a short page, say 7, ends it.
            recyclerView.setHasMore(msgs.size() >= pageSize);
        } else {
            recyclerView.setHasMore(false);
        }
    }

    @Override
    public void showMessage(String message) {
        // The text is ignored; only the loading flag is reset.
        recyclerView.setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewMessage(EventNewMessage event) {
        // New messages go to the top, ahead of any loaded pages. Notifications are cancelled only
        // when this activity is the top one.
        messages.add(0, event.message);
        adapter.notifyDataSetChanged();

        if (CommonUtils.isTopActivityNameContains(this, getLocalClassName())) {
            NotificationHelper.cancelAll();
        }
    }
}
