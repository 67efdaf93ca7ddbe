/*
 * Decides where the app goes at launch. Without the stored privacy agreement it opens
 * PrivacyActivity with request code 1 and waits for the result; otherwise it asks for storage and
 * phone-state permissions. If all are granted, then after a 300 ms delay it shows the guide once
 * for an older stored app version, or opens the main or login screen, and finishes. If any is
 * refused, a settings dialog is shown that ends the activity when dismissed.
 */
package com.belrebex.hejia.biz.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.CommonUtils;
import com.belrebex.hejia.utils.PreferenceCache;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PreferenceCache.getCacheStore().getBoolean("agree_privacy", false)) {
            PrivacyActivity.start(this, 1);
        } else {
            requestStartupPermissions();
        }
    }

    private void requestStartupPermissions() {
        new RxPermissions(SplashActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(this::onPermissionResult);
    }

    /**
     * RxPermissions emits true only when every requested permission is granted.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 300);
        } else {
            CommonUtils.showSettingsDialog(
                    this,
                    "请在设置中授予存储和设备识别码的权限",
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
        }
    }

    private void navigateNext() {
        int appVersionCode = PreferenceCache.getCacheStore().getInt("app_version");
        // A stored version below 4 shows the guide and writes 4, so the guide appears once and the
        // next launch goes on to the login check.
        if (appVersionCode < 4) {
            PreferenceCache.getCacheStore().putInt2("app_version", 4);
            GuideActivity.start(this);
            finish();
        } else {
            if (LoginManager.getInstance().isLoggedIn()) {
                // A message passed in the launch intent is forwarded to the main screen; without
                // one, the plain main screen opens.
                MessageVo messageVo = (MessageVo)getIntent().getSerializableExtra("message");
                if (messageVo != null) {
                    MainActivity.startWithMessage(this, messageVo);
                } else {
                    MainActivity.start(this);
                }
            } else {
                LoginActivity.start(this);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the PrivacyActivity launch in onCreate. RESULT_OK continues to
        // the permission request, and any other result closes the splash.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                requestStartupPermissions();
            } else {
                finish();
            }
        }
    }

    /**
     * Back presses are ignored, so the user cannot leave during the launch flow.
     */
    @Override
    public void onBackPressed() {
        // do noting
    }

}
