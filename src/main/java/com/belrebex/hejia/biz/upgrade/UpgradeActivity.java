/*
 * Shows the cached upgrade details and the last saved download progress, and starts a download of
 * the new package on tap. onCreate binds the views and fills them through onDeleteFinished, which
 * reads preference keys that UpgradeChecker writes. The click handler passes the cached URL and
 * file name to UpgradeDownloader, and onDestroy writes the progress value back.
 */
package com.belrebex.hejia.biz.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.upgrade.b.UpgradeDownloader;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
import com.belrebex.hejia.utils.PreferenceCache;

/**
 * 版本升级界面
 */

public class UpgradeActivity extends AppBaseActivity {
    @BindView(R.id.tvNewVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpgradeContent)
    TextView tvContent;
    @BindView(R.id.fi_download)
    FontIcon fiDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;

    private VersionUpgradeInfo upgradeInfo;
    /**
     * Read from the cache in onDeleteFinished and written back in onDestroy; this class does not
     * change it in between.
     */
    private int downloadProgress;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Must run before onDeleteFinished, which writes into the bound views.
        ButterKnife.bind(this);

        initBackButton();
        onDeleteFinished();
    }

    protected void onDeleteFinished() {
        upgradeInfo = (VersionUpgradeInfo) PreferenceCache.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        if (upgradeInfo != null) {
            tvVersion.setText(upgradeInfo.getVersion());
            // Turns each literal two-character backslash-n sequence in the cached text into a real
            // line break.
            String content = upgradeInfo.getDescription().replace("\\n", "\n");
            tvContent.setText(content);
        }

        downloadProgress = PreferenceCache.getInstance().getInt("versionupgradeprogress");
        // A positive value such as 35 hides the icon and shows "35%"; any other value restores the
        // icon and the default label.
        if (downloadProgress > 0) {
            fiDownload.setVisibility(View.GONE);
            tvDownload.setText(downloadProgress + "%");
        } else {
            fiDownload.setVisibility(View.VISIBLE);
            tvDownload.setText(R.string.setting_upgrade_download);
        }
    }

    @OnClick(R.id.setting_upgrade_download)
    void downloadAndInstall() {
        // Without a cached result the tap does nothing.
        if (upgradeInfo != null) {
            String apkName = upgradeInfo.getApkName();
            String title = getResources().getString(R.string.app_name) + upgradeInfo.getVersion();
            UpgradeDownloader.startDownload(this, upgradeInfo.getUrl(), apkName, title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceCache.getInstance().putInt3("versionupgradeprogress", downloadProgress);
    }

}
