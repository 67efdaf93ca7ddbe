/*
 * Shows an invite QR code and two share actions, all built from the user id and a stored boss
 * number, and lets the user edit that number. onCreate defers a first view refresh through
 * HandlerUtils; if LoginManager holds no boss number it also loads one through
 * WorkNumberRepository, which stores it in LoginManager before this screen refreshes again. A tap
 * on the number or on the modify label opens an input dialog whose confirm goes to saveBossNumber,
 * which writes through the repository and refreshes on success. The QR code and share URL both
 * read LoginManager at use time, so they follow the latest saved number.
 */
package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.share.ShareManager;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.setting.data.WorkNumberRepository;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.ErrorHandler;
import com.belrebex.hejia.utils.Initials;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.hejia.utils.UrlUtils;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class ShareInviteActivity extends AppBaseActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_boss_number)
    TextView tvBossNumber;
    @BindView(R.id.tv_modify)
    TextView tvModify;

    /**
     * Sits between the user id and the boss number in the invite URL, so an empty number yields a
     * URL ending in "&workNumber=".
     */
    private String workNumberParam = "&workNumber=";


    public static void start(Context context) {
        Intent intent = new Intent(context, ShareInviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // The refresh is deferred through HandlerUtils.post instead of running inline; it runs
        // whether or not a number is cached yet.
        HandlerUtils.post(() -> {
            isTranslucentOrFloating();
        });
        // no cached work number yet: fetch it from the server, then refresh the view
        if (TextUtils.isEmpty(LoginManager.getInstance().getBossNumber())) {
            compositeDisposable.add(WorkNumberRepository.getInstance()
                    .loadWorkNumber()
                    .compose(RxSchedulers.observableTransformer()).subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(String s) {
                            // The emitted value is not used: the repository has already stored it
                            // in LoginManager, which is where the refresh reads it.
                            handleWorkNumber(s);
                        }

                        public void handleWorkNumber(String workNumber) {
                            onDeleteFinished();
                        }
                    }));
        }
    }

    private void isTranslucentOrFloating() {
        onDeleteFinished();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_invite;
    }

    /**
     * Refreshes the number text, which view opens the edit dialog, and the QR image. With an empty
     * number the number text itself is clickable and the modify label is gone; with a number set
     * the text is not clickable and the label is shown, so only one of the two reacts to taps.
     */
    private void onDeleteFinished() {
        String bossNumber = LoginManager.getInstance().getBossNumber();
        tvBossNumber.setText(bossNumber);

        if (TextUtils.isEmpty(bossNumber)) {
            tvBossNumber.setClickable(true);
            tvModify.setVisibility(View.GONE);
        } else {
            tvBossNumber.setClickable(false);
            tvModify.setVisibility(View.VISIBLE);
        }
        // Worked example: user id 42 and number 12345678 encode INVITE_URL +
        // "42&workNumber=12345678", expanded by getFullUrl, as a 120dp square code.
        Bitmap bmp = CommonUtils.createQrCode(UrlUtils.getFullUrl(UrlConstants.INVITE_URL +
                LoginManager.getInstance().getUserId() +
                workNumberParam +
                bossNumber), CommonUtils.dp2px(120));
        // If no bitmap comes back, the image view keeps whatever it showed before.
        if (bmp != null) {
            ivQrcode.setImageBitmap(bmp);
        }
    }


    @OnClick({R.id.tv_boss_number, R.id.wechat_layout, R.id.tv_modify, R.id.circle_layout})
    public void onViewClicked(View view) {
        String title = getResources().getString(R.string.share_invite_title);
        String desc = getResources().getString(R.string.share_invite_desc);
        // Built on every click, even for the two views that open the edit dialog and never use it.
        String url = UrlUtils.getFullUrl(UrlConstants.INVITE_URL
                + LoginManager.getInstance().getUserId()
                + workNumberParam
                + LoginManager.getInstance().getBossNumber());
        // The two share targets differ only in the boolean passed to ShareManager: true for the
        // wechat layout, false for the circle layout.
        switch (view.getId()) {
            case R.id.circle_layout:
                ShareManager.getInstance().share(this, false, title, desc, R.drawable.icon_share_invite, url);
                break;
            case R.id.wechat_layout:
                ShareManager.getInstance().share(this, true, title, desc, R.drawable.icon_share_invite, url);
                break;
            case R.id.tv_boss_number:
            case R.id.tv_modify:
                CommonDialog.InputBuilder builder = new CommonDialog.InputBuilder(this);
                // The confirm callback receives both the builder and the dialog, so saveBossNumber
                // can read the typed text and dismiss the dialog only once the server accepts it.
                builder.setConfirmButton(R.string.album_add_dialog_confirm, false,
                        dialog -> {
                            saveBossNumber(builder, dialog);
                        })
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setCancelButtonRes(R.string.album_add_dialog_cancel)
                        .setTitleRes(R.string.boss_number_hint)
                        .setMaxLength(8)
                        .setText2(LoginManager.getInstance().getBossNumber())
                        .create().show();
                break;
        }
    }

    private void saveBossNumber(CommonDialog.InputBuilder builder, CommonDialog dialog) {
        String workNumber = builder.getInputText();
        // Non-blank input must be exactly 8 characters: "1234567" shows a toast and returns with
        // the dialog still open. Blank input skips this check and is sent to the server as typed.
        if (!Initials.isBlank(workNumber)) {
            if (workNumber.length() != 8) {
                ToastUtils.show(ShareInviteActivity.this, "请输入8位数的工号");
                return;
            }
        }
        compositeDisposable.add(WorkNumberRepository.getInstance()
                .createWorkNumber2(workNumber)
                .compose(RxSchedulers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays open and the error message from ErrorHandler
                        // is shown as a toast.
                        ErrorHandler.showGenericError(e, this::showError);
                    }

                    @Override
                    public void onComplete() {
                        // Refreshes before dismissing; the repository has already stored the new
                        // number in LoginManager, so the QR code and labels pick it up.
                        onDeleteFinished();
                        dialog.dismiss();
                    }

                    private void showError(Integer code, String errorMsg) {
                        ToastUtils.show(ShareInviteActivity.this, errorMsg);
                    }
                }));
    }


}
