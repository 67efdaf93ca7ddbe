/*
 * Shows an upgrade prompt built from a VersionUpgradeInfo and starts the package download when the
 * user confirms. onCreate fills in the message and styles the background. Depending on the status,
 * it either wires up a close button or leaves the upgrade button as the only way to dismiss the
 * dialog. The info object must be non-null by the time onCreate runs.
 */
package com.belrebex.hejia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.DrawableUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.upgrade.b.UpgradeDownloader;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;

public class UpgradeDialog extends Dialog {

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true for the first back press consumes it, so the dialog ignores it;
            // repeats from a held key are not consumed here.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    private VersionUpgradeInfo upgradeInfo;

    public UpgradeDialog(Context context, VersionUpgradeInfo upgradeInfo) {
        super(context, R.style.share_dialog);
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.upgrade_dialog);
        TextView message = (TextView) findViewById(R.id.upgrade_message);
        if(!TextUtils.isEmpty(upgradeInfo.getDescription())) {
            // Turns literal backslash-n sequences in the description into real line breaks.
            message.setText(upgradeInfo.getDescription().replace("\\n", "\n"));
        }
        GradientDrawable gradientDrawable = DrawableUtils.createDrawableFromResources(getContext(), 0, 0, 4, 4, R.color.c_white, -1, -1);
        findViewById(R.id.bg_layout).setBackgroundDrawable(gradientDrawable);
        // Status 3 hides the close button and blocks both the back press and cancelling, so the
        // upgrade button is the only way out.
        if(upgradeInfo.getStatus()==3){
            findViewById(R.id.close).setVisibility(View.GONE);
            setOnKeyListener(keyListener);
            setCancelable(false);
        }else{
            findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    dismiss();
                }
            });
        }

        findViewById(R.id.upgrade_btn).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                String apkName = upgradeInfo.getApkName();
                // The download title is the app name with the version appended directly, with no
                // separator.
                String title = getContext().getResources().getString(R.string.app_name)+upgradeInfo.getVersion();
                UpgradeDownloader.startDownload(getContext(), upgradeInfo.getUrl(), apkName, title);
                dismiss();
            }
        });
    }

}
