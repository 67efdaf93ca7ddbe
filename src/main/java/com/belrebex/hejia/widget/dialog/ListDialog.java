/*
 * Dialog that shows a list of string items under an optional title and subtitle, over a
 * full-screen background with a transparent status bar. onCreate builds the list first, since
 * setupList sets the content view and finds the title views that the title step then fills. A tap
 * on the background runs the cancel callback and dismisses. An item tap goes to the custom
 * listener if one was set before showing, or else to the default handler, which may dismiss and
 * run the matching ItemAction. The selected item and id are passed to the adapter so the matching
 * row is drawn highlighted.
 */
package com.belrebex.hejia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;

import java.util.List;

/**
 * 弹出列表对话框
 */
public class ListDialog extends Dialog {
    /**
     * When true, the title and subtitle are cut to one line with a trailing ellipsis.
     */
    private boolean singleLine = false;
    private Context context;
    private List items;
    /**
     * -1 means no id is selected.
     */
    private long selectedId = -1;
    private String selectedItem;
    private ListView listView;
    private View dialogBg;
    private ListDialogAdapter adapter;
    private TextView titleView;
    private TextView subTitleView;
    private String title;
    private String subTitle;
    private List<ItemAction> actions;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean dismissOnItemClick;
    private CancelCallback cancelCallback;

    public ListDialog(Context context, String title, List items) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public ListDialog(Context context, List items) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTransparentStatus();

        setupList(selectedItem, selectedId);
        // The whole title area is hidden only when both texts are empty; otherwise each text shows
        // or hides on its own.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setText(subTitle);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            if (singleLine) {
                setSingleLine(titleView);
                setSingleLine(subTitleView);
            }
            findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * From API 21 the window draws under a transparent status bar; older versions use the
     * translucent status flag.
     */
    private void applyTransparentStatus() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setSingleLine(TextView tv) {
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void setupList(final String selectedItem, long selectedId) {
        setContentView(R.layout.list_dialog);
        setCanceledOnTouchOutside(true);

        dialogBg = findViewById(R.id.dialog_bg);
        // Debounced so rapid repeat taps are ignored; the cancel callback runs before the dismiss.
        dialogBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
                dismiss();
            }
        });
        listView = (ListView) this.findViewById(R.id.dialog_list);
        titleView = (TextView) this.findViewById(R.id.dialog_title);
        subTitleView = (TextView) this.findViewById(R.id.dialog_sub_title);
        // The adapter is rebuilt on each call, taking the selection values passed in.
        adapter = new ListDialogAdapter(context, items, selectedItem, selectedId);
        listView.setAdapter(adapter);
        // A custom listener replaces the default handler entirely, so dismissOnItemClick and the
        // actions list are then ignored.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        } else {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                handleItemClick(parent, view, position, id);
            });
        }
    }

    /**
     * Dismisses first when asked, then runs the action for the tapped position; the actions list
     * needs an entry for every item position, so tapping item 3 reads actions.get(3).
     */
    private void handleItemClick(AdapterView parent, View view, int position, long id) {
        if (dismissOnItemClick) {
            dismiss();
        }
        if (actions != null) {
            actions.get(position).run();
        }
    }

    /**
     * Null is ignored so an earlier listener stays; the listener is read only in setupList, so it
     * must be set before the dialog is first shown.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            return;
        }
        itemClickListener = listener;
    }

    public interface CancelCallback {
        void onCancel();
    }
}
