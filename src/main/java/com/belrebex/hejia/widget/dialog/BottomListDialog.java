/*
 * Bottom sheet that lists a fixed array of strings in a vertical RecyclerView, sliding in and out
 * through SlideDialog's animations. The constructor only stores the context and items; onCreate
 * then makes the status bar transparent and builds the list, the title view and the dismiss
 * targets. The item listener and the highlight both go through the adapter, so setListener must
 * come before the dialog is first shown, while showTitle and setHighlight work only after onCreate
 * has found the views and created the adapter.
 */
package com.belrebex.hejia.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.adapter.CommonAdapter;

import java.util.Arrays;
import java.util.List;

public class BottomListDialog extends SlideDialog {
    private Context context3;
    private List items;
    private RecyclerView recyclerView;
    private BottomListDialogAdapter adapter;
    private CommonAdapter.OnItemListener listener;
    private TextView titleView;

    public BottomListDialog(Context context, String[] items) {
        super(context, R.style.share_dialog);
        this.context3 = context;
        // Arrays.asList gives a fixed-size list backed by the given array, so the adapter reads
        // the caller's array as it stands.
        this.items = Arrays.asList(items);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();

        initContent();
    }

    /**
     * From API 21 the layout extends under a transparent status bar; older versions fall back to
     * the translucent status flag.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initContent() {
        // Goes through SlideDialog's override, which records the inflated view as contentView for
        // the slide animations.
        setContentView(R.layout.bottom_list_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        recyclerView = (RecyclerView) findViewById(R.id.dialog_list);
        titleView = (TextView) findViewById(R.id.title_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(context3, LinearLayoutManager.VERTICAL, false));

        // Keeps an adapter from an earlier build, if any, so a highlight already set on it is not
        // lost.
        if (adapter == null) {
            adapter = new BottomListDialogAdapter(context3, R.layout.item_dialog_list_bottom, items);
        }
        recyclerView.setAdapter(adapter);
        // A listener set after this point is stored but never reaches the adapter.
        if (listener != null) {
            adapter.setItemListener(listener);
        }

        // Both the cancel label and the outer layout close the sheet; dismiss here plays the
        // slide-out before the dialog really closes.
        findViewById(R.id.cancel_tv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(CommonAdapter.OnItemListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Throws if called before onCreate, because titleView is still null then.
     */
    public void showTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setHighlight(int type) {
        // setHighlight returns the adapter, so the refresh chains on and every visible row is
        // rebound with the new style.
        adapter.setHighlight(type).notifyDataSetChanged();
    }
}
