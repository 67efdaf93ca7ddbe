/*
 * Shows a locally stored banner image as a dialog-style screen. Tapping the image opens the
 * redirect screen with the passed action and closes this one, and the close button only closes it.
 * The image path comes from the "path" extra and is loaded as a file URI.
 */
package com.belrebex.hejia.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;

public class BannerDialogActivity extends AppBaseActivity {
    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;

    private String action;

    /**
     * The target argument is stored under "path" and rank under "url"; onCreate reads back only
     * "action" and "path".
     */
    public static void start(Context context, String action, String target, String rank) {
        Intent intent = new Intent(context, BannerDialogActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("path", target);
        intent.putExtra("url", rank);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");
        String path = getIntent().getStringExtra("path");
        // With a null or empty path the image view is left unset.
        if (!TextUtils.isEmpty(path)) {
            introImageView.setImageURI("file://" + path);
        }
    }

    @Override
    @OnClick({R.id.root_layout, R.id.close_btn, R.id.intro_image_view})
    public void onClick(View v) {
        // A tap on the root layout matches no case and does nothing.
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.intro_image_view:
                CommonRedirectActivity.start(this, action);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_dialog;
    }
}
