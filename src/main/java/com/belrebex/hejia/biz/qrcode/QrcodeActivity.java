/*
 * Scans codes with the camera and passes the decoded text either back to the caller or to
 * QrcodeResultHandler. Both static entry points request the CAMERA permission through
 * RxPermissions before launching. The for-result path adds the extra "type" = 1, which onCreate
 * stores and scanCallback checks. The handler's handling flag blocks repeat results until the
 * screen resumes or its tip dialog is dismissed.
 */
package com.belrebex.hejia.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class QrcodeActivity extends AppBaseActivity {

    @BindView(R.id.barcode_scanner)
    CompoundBarcodeView barcodeView;

    private QrcodeResultHandler resultHandler;
    private int type;

    /**
     * Sets the caller's stopped flag to true while the permission request is pending;
     * launchIfPermitted sets it back to false when the answer arrives.
     */
    public static void startWithPermission(Activity activity) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(true);
        }

        new RxPermissions(activity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> launchIfPermitted(activity, granted));
    }

    /**
     * The stopped flag is cleared even when permission is denied; in that case nothing is
     * launched.
     */
    private static void launchIfPermitted(Activity activity, Boolean granted) throws Exception {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(false);
        }

        if (granted) {
            activity.startActivity(new Intent(activity, QrcodeActivity.class));
        }
    }

    /**
     * Works the same way as startWithPermission, but passes requestCode through so the caller
     * receives the scanned text in onActivityResult.
     */
    public static void startForResultWithPermission(Activity activity, int requestCode) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(true);
        }

        new RxPermissions(activity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> launchForResultIfPermitted(activity, requestCode, granted));
    }

    private static void launchForResultIfPermitted(Activity activity, int requestCode, Boolean granted) throws Exception {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(false);
        }
        if (granted) {
            Intent intent = new Intent(activity, QrcodeActivity.class);
            // A value of 1 makes scanCallback return the text and finish. onCreate reads this
            // extra with a default of 0, so a launch from startWithPermission routes results to
            // the handler instead.
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();

        resultHandler = new QrcodeResultHandler(this);
        // decodeContinuous keeps reporting results frame after frame, which is why scanCallback
        // must filter out repeats.
        barcodeView.decodeContinuous(scanCallback);
        // A fresh intent with an empty prompt message is passed in, so the scanner shows no prompt
        // text.
        Intent intent = new Intent();
        intent.putExtra(Intents.Scan.PROMPT_MESSAGE, "");
        barcodeView.initializeFromIntent(intent);
        type = getIntent().getIntExtra("type", 0);
    }

    // Allow scan results to be handled again when coming back to this screen
    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
        resultHandler.setHandling(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume restarts it.
        barcodeView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The handling check comes first so repeated decodes of the same code are dropped while an
     * earlier result is still open. Null or empty text is then ignored. For type 1 the activity
     * finishes right after the first valid result.
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (resultHandler.isHandling()) {
                return;
            }
            if (result == null || TextUtils.isEmpty(result.getText())) {
                return;
            }
            if (type == 1) {
                Intent intent = new Intent();
                intent.putExtra("data", result.getText());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The handler sets handling to true. For a web URL it stays true until onResume
                // runs on return; for a dialog it resets on dismiss.
                resultHandler.handleResult(result.getText(), true);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qrcode;
    }
}
