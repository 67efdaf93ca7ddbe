package com.belrebex.hejia.biz.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.net.URL;

/**
 * Routes scanned text. http and https URLs open in the web view; anything else is shown
 * in a tip dialog.
 */
public class QrcodeResultHandler {
    private Activity activity;
    private boolean handling;

    public QrcodeResultHandler(Activity activity) {
        this.activity = activity;
    }

    public void setHandling(boolean handling) {
        this.handling = handling;
    }

    public boolean isHandling() {
        return handling;
    }

    public void handleResult(String result, boolean showDialog) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Set before routing so the activity ignores further scans. Only dismissing the dialog or
        // resuming the activity clears it.
        handling = true;
        Uri uri = Uri.parse(result);
        boolean isWebUrl = false;
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {

            }
        }
        try{
            // Only http and https URLs open in the web view. Plain text, or text without a known
            // protocol, throws and goes to the dialog.
            URL url = new URL(result);
            isWebUrl = "http".equalsIgnoreCase(url.getProtocol()) || "https".equalsIgnoreCase(url.getProtocol());
        }catch (Exception e){
            e.printStackTrace();
            isWebUrl = false;
        }
        if (isWebUrl) {
            CommonWebViewActivity.start(activity, result);
        } else {
            new CommonDialog.TipBuilder(activity).setTitle("二维码的内容").setMessage(result).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handling = false;
                }
            }).create().show();
        }
    }
}
