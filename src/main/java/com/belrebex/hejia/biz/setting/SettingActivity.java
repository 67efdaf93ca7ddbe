/*
 * A settings screen with a message-notification switch, an agent hotline dialog, a cache-clearing
 * dialog and a link to password reset. The switch reads and writes key_message_notify in
 * PreferenceCache and defaults to on. Clearing runs in two places at once: a BackgroundExecutor
 * task deletes cache folders, web view databases and the data directory, while the main thread
 * clears both WebView engines' caches. Only the background task posts back to end the loading
 * message and show the success toast.
 */
package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.MyApplication;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.thread.BackgroundExecutor;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.StoragePaths;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.login.ResetPasswordActivity;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.BottomListDialog;
import com.belrebex.hejia.widget.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends AppBaseActivity {

    @BindView(R.id.switch_btn_message)
    SwitchButton switchBtnMessage;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // The saved state is applied before the listener is attached, so showing it never calls
        // saveMessageNotify; each later toggle stores the new value.
        switchBtnMessage.setCheckedNoEvent(PreferenceCache.getInstance().getBoolean("key_message_notify", true));
        switchBtnMessage.setOnCheckedChangeListener((buttonView, isChecked) -> saveMessageNotify(buttonView, isChecked));
    }

    /**
     * Being static, the lambda that calls it captures no activity reference; only isChecked is
     * used.
     */
    private static void saveMessageNotify(CompoundButton buttonView, boolean isChecked) {
        PreferenceCache.getInstance().putBoolean3("key_message_notify", isChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.agent_layout, R.id.clear_cache_layout, R.id.reset_password_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agent_layout:
                showAgentDialog();
                break;

            case R.id.clear_cache_layout:
                showClearCacheDialog();
                break;

            case R.id.reset_password_layout:
                ResetPasswordActivity.start(this);
                break;
        }
    }

    /**
     * The dialog lists one entry, the agent phone string. A tap on any position dials that number
     * and then closes the dialog.
     */
    private void showAgentDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.agent_phone));
        ListDialog dialog = new ListDialog(this, getString(R.string.agent_hotline), list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.dialPhone(SettingActivity.this, getString(R.string.agent_phone), false, null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One-item bottom list whose title and highlight are set after show. Position 0, the only
     * entry, dismisses the dialog and starts clearing; long clicks are not consumed.
     */
    private void showClearCacheDialog() {
        String[] array = new String[1];

        array[0] = getResources().getString(R.string.clear_cache_title);

        BottomListDialog dialog = new BottomListDialog(this, array);

        dialog.setListener(new CommonAdapter.OnItemListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                dialog.dismiss();
                if (position == 0) {
                    clearWebViewCache();
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        dialog.show();
        dialog.showTitle(getResources().getString(R.string.clear_cache_content));
        dialog.setHighlight(getResources().getColor(R.color.c_FFD444));
    }

    /**
     * 删除webview缓存
     */
    private void clearWebViewCache() {
        // The loading message stays up until onCacheCleared runs after the background deletions
        // finish.
        showLoadingMessage(getString(R.string.setting_clearing));
        BackgroundExecutor.execute(() -> clearAppCaches());
        // Each engine is cleared in its own try block, so a failure creating one WebView does not
        // skip the other; errors are only printed. clearCache(true) also removes cached files on
        // disk.
        try {
            WebView webView = new WebView(MyApplication.getInstance());
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            com.tencent.smtt.sdk.WebView webView = new com.tencent.smtt.sdk.WebView(MyApplication.getInstance());
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes, in order, the user and system cache paths, the internal cache path, the crash file,
     * getCacheDir, four web view databases, the data directory and the external cache directory.
     */
    private void clearAppCaches() {
        String userCache = StoragePaths.getUserCachePath(this);
        FileCleaner.delete(userCache);

        String systemCache = StoragePaths.getSystemCachePath(this);
        FileCleaner.delete(systemCache);

        String internalCache = FileCleaner.getInternalCachePath(this);
        FileCleaner.delete(internalCache);

        File crashFile = FileCleaner.getCrashFile(this);
        FileCleaner.delete(crashFile.getAbsolutePath());

        String absoluteCache = getCacheDir().getPath();
        FileCleaner.delete(absoluteCache);
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");

            // TBS webview
            deleteDatabase("webview_core_x5.db");
            deleteDatabase("webview_core_x5.db-journal");
        } catch (Exception x) {
            x.printStackTrace();
        }

        FileCleaner.delete(FileCleaner.getDataDirPath(this));

        File external = FileCleaner.getExternalCacheDir(this);
        // The external cache directory can come back null, and deletion is skipped then.
        if (external != null) {
            FileCleaner.delete(external.getAbsolutePath());
        }

        // This runs on a background thread, so the UI update is posted to the main thread.
        HandlerUtils.postToMain(() -> onCacheCleared());
    }

    private void onCacheCleared() {
        dismissLoading();
        showToastResId(R.string.clear_cache_success);
    }
}
