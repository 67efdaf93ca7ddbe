/*
 * Shows the app version and an upgrade row. onCreate picks between a dot and an icon from
 * UpgradeUtils.isUpgradeAvailable. Tapping the upgrade row opens UpgradeActivity at once when an
 * upgrade is known. Otherwise it shows a loading message and asks the upgrade manager to check,
 * and onUpgradeChecked or onUpgradeError ends the loading. The protocol row opens the protocol
 * page in CommonWebViewActivity.
 */
package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.upgrade.UpgradeActivity;
import com.belrebex.hejia.biz.upgrade.b.UpgradeUtils;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.service.AppServices;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.hejia.utils.UrlUtils;

public class AboutActivity extends AppBaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.upgrade_dot)
    View upgradeDot;
    @BindView(R.id.upgrade_fi)
    FontIcon upgradeFi;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        tvVersion.setText("Version 1.1.0");
        // The dot and the icon are shown one at a time: a known upgrade shows the dot and hides
        // the icon, otherwise the reverse.
        if (UpgradeUtils.isUpgradeAvailable()) {
            upgradeDot.setVisibility(View.VISIBLE);
            upgradeFi.setVisibility(View.GONE);
        } else {
            upgradeDot.setVisibility(View.GONE);
            upgradeFi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.upgrade_layout, R.id.protocol_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upgrade_layout:
                if (UpgradeUtils.isUpgradeAvailable()) {
                    UpgradeActivity.start(this);
                } else {
                    showLoadingMessage(getString(R.string.checking_new_version));
                    // The subscription goes into compositeDisposable. Both result handlers call
                    // hideLoading, so the checking message is cleared whether the check succeeds
                    // or fails.
                    compositeDisposable.add(AppServices.getInstance().getUpgradeManager().checkNewVersion().compose(RxSchedulers.applySchedulers()).subscribe(this::onUpgradeChecked, this::onUpgradeError));
                }
                break;

            case R.id.protocol_layout:
                CommonWebViewActivity.start(this, UrlUtils.getFullUrl(UrlConstants.PROTOCOL_URL));
                break;
        }
    }

    /**
     * A failed check is reported the same way as "no new version": the loading is hidden and the
     * is_new toast is shown.
     */
    private void onUpgradeError(Throwable throwable) throws Exception {
        hideLoading();
        showToast(getString(R.string.is_new));
    }

    private void onUpgradeChecked(Boolean available) throws Exception {
        hideLoading();
        if (available) {
            UpgradeActivity.start(this);
        } else {
            showToast(getString(R.string.is_new));
        }
    }
}
