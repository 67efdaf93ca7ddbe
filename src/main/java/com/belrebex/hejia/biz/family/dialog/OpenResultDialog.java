/*
 * Shows the result of an open operation as a dialog with a success or failure icon, a main
 * message, an optional description and a back button. The constructor only stores these inputs.
 * onCreate styles the window, and then updateContent inflates the layout, binds the views through
 * ButterKnife and fills them, so the view fields stay null until the dialog is created. Pressing
 * the back button calls the optional ConfirmListener and then dismisses the dialog.
 */
package com.belrebex.hejia.biz.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.CustomizedButton;

/**
 * 开通结果
 * @see ConfirmListener
 */
public class OpenResultDialog extends Dialog implements View.OnClickListener {

    /**
     * ButterKnife.bind fills these fields in updateContent, so nothing may use them before
     * onCreate has run.
     */
    @BindView(R.id.result_fi)
    FontIcon resultFi;
    @BindView(R.id.result_tv)
    TextView resultTv;
    @BindView(R.id.result_desc_tv)
    TextView resultDescTv;
    @BindView(R.id.back_btn)
    CustomizedButton backBtn;
    @BindView(R.id.bg_layout)
    CardView bgLayout;

    /**
     * These display inputs are read only inside updateContent, so changing them later has no
     * effect unless that method runs again.
     */
    private boolean success;
    private String message;
    private String description;
    private ConfirmListener confirmListener;

    public OpenResultDialog(Context context, boolean success, String message, String description, ConfirmListener confirmListener) {
        super(context, R.style.share_dialog);
        this.success = success;
        this.message = message;
        this.description = description;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling runs before updateContent calls setContentView.
        applyWindowStyle();
        // The keyboard starts hidden, and when it does appear the window resizes instead of
        // panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        updateContent();
    }

    /**
     * 设置window
     */
    private void applyWindowStyle() {
        // On API 21 and above the content is laid out under the status bar, which is made
        // transparent. setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is set. Older versions use a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * The first pass sets the icon and shows or hides each text view depending on whether its
     * string is empty. The second pass repeats the icon and sets the main text, falling back to a
     * string resource when message is empty. If message is empty or null, resultTv is set to GONE
     * in the first pass, and the second pass changes only its text, so it stays GONE.
     */
    protected void updateContent() {
        setContentView(R.layout.dialog_open_result);
        ButterKnife.bind(this);
        backBtn.setOnClickListener(this);
        // A success result shows the brand-coloured icon, and a failure shows the gray one.
        if (success) {
            resultFi.setText(R.string.icon_font_chenggong);
            resultFi.setTextColor(this.getContext().getResources().getColor(R.color.c_brand));
        } else {
            resultFi.setText(R.string.icon_font_shibai);
            resultFi.setTextColor(this.getContext().getResources().getColor(R.color.c_gray4));
        }

        if (!TextUtils.isEmpty(message)) {
            resultTv.setText(message);
            resultTv.setVisibility(View.VISIBLE);
        } else {
            resultTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(description)) {
            resultDescTv.setVisibility(View.VISIBLE);
            resultDescTv.setText(description);
        } else {
            resultDescTv.setVisibility(View.GONE);
        }

        // Text set here replaces the text from the first pass. Only the failure branch sets the
        // description's visibility again, using the same rule as above.
        if (success) {
            resultFi.setText(R.string.icon_font_chenggong);
            resultFi.setTextColor(this.getContext().getResources().getColor(R.color.c_brand));
            if (!TextUtils.isEmpty(message)) {
                resultTv.setText(message);
            } else {
                resultTv.setText(R.string.open_net_success);
            }
        } else {
            resultFi.setText(R.string.icon_font_shibai);
            resultFi.setTextColor(this.getContext().getResources().getColor(R.color.c_gray4));
            if (!TextUtils.isEmpty(message)) {
                resultTv.setText(message);
            } else {
                resultTv.setText(R.string.open_net_fail);
            }

            if (!TextUtils.isEmpty(description)) {
                resultDescTv.setVisibility(View.VISIBLE);
                resultDescTv.setText(description);
            } else {
                resultDescTv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener, so clicks from any other
        // id do nothing.
        if (view.getId() == R.id.back_btn) {
            // The listener is optional. The dialog is dismissed whether or not it is set, and only
            // after the callback returns.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            this.dismiss();
        }
    }

    /**
     * Called when the back button is pressed, before the dialog dismisses itself.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
