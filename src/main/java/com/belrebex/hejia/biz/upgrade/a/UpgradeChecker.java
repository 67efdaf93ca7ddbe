/*
 * Asks the login client's update check for a newer app version and caches the answer as
 * VersionUpgradeInfo under the key the activity and UpgradeUtils read. checkUpgrade serves the
 * cached result while it is under a day old and queries the server when there is no cache, when
 * forced, or once the cache is older. checkNewVersion always queries and reduces the answer to a
 * boolean. Both save through saveUpdateInfo, so each accepted answer also restarts the one-day
 * timer.
 */
package com.belrebex.hejia.biz.upgrade.a;

import android.text.TextUtils;

import com.belrebex.component.base.NetworkChecker;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.UpdateStruct;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
import com.belrebex.hejia.utils.PreferenceCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UpgradeChecker extends NetworkChecker {

    /**
     * 检查是否需要升级
     *
     * @param force 是否强制检查
     */
    public Observable<VersionUpgradeInfo> checkUpgrade(boolean force) {
        return Observable.create((ObservableOnSubscribe<VersionUpgradeInfo>) emitter -> {
            emitUpgradeInfo(force, emitter);
        }).compose(RxSchedulers.applySchedulers());
    }

    private void emitUpgradeInfo(boolean force, ObservableEmitter<VersionUpgradeInfo> emitter) throws Exception {
        VersionUpgradeInfo info = (VersionUpgradeInfo) PreferenceCache.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        //无缓存、强制检查或距离上次检查时间超过阈值，服务器检查更新
        if (info == null || force || info.overLimit()) {
            if (isNetworkAvailable()) {
                UpdateStruct update = new UpdateStruct();
                // A non-zero return or an empty app URL means nothing is saved or emitted.
                int ret = IMLoginClient.get().newUpdateCheck("1.1.0", 0, update, 10000, false);
                if (ret == 0 && !TextUtils.isEmpty(update.getAppUrl())) {
                    VersionUpgradeInfo model = saveUpdateInfo(update);
                    // A result with status 0 is still cached but not emitted.
                    if (update.getStatus() != 0) {
                        emitter.onNext(model);
                    }
                }
            }
        } else {
            //获取本地升级检查结果
            if (info != null && info.hasNewVersion() && info.getStatus() == 3) {
                emitter.onNext(info);
            }
        }
        // Reached on every path that throws nothing, so a subscriber that gets no item has no
        // upgrade to show.
        emitter.onComplete();
    }

    public Observable<Boolean> checkNewVersion() {
        // No scheduler is composed here, and network availability is not checked first.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitNewVersionCheck(emitter);
        });
    }

    private void emitNewVersionCheck(ObservableEmitter<Boolean> emitter) throws Exception {
        UpdateStruct update = new UpdateStruct();
        int ret = IMLoginClient.get().newUpdateCheck("1.1.0", 0, update, 10000, false);
        if (ret == 0 && !TextUtils.isEmpty(update.getAppUrl())) {
            saveUpdateInfo(update);
            if (update.getStatus() != 0) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
        }
        emitter.onNext(false);
        emitter.onComplete();
    }

    private VersionUpgradeInfo saveUpdateInfo(UpdateStruct update) {
        VersionUpgradeInfo model = new VersionUpgradeInfo();
        model.setUrl(update.getAppUrl());
        model.setDescription(update.getDescript());
        model.setStatus(update.getStatus());
        // This timestamp is what keeps overLimit false for the next 24 hours.
        model.setLastCheckTime(System.currentTimeMillis());
        model.setVersion(update.getUpdateToVersion());
        model.setAppSize(update.getAppSize());
        PreferenceCache.getInstance().putObject("versionupgradeinfo", model);
        return model;
    }
}
