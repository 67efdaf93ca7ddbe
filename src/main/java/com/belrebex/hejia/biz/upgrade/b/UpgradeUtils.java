/*
 * Reports whether the cached upgrade result names a version newer than the built-in one, with no
 * network call.
 */
package com.belrebex.hejia.biz.upgrade.b;

import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
import com.belrebex.hejia.utils.PreferenceCache;

public class UpgradeUtils {


    public static boolean isUpgradeAvailable() {
        VersionUpgradeInfo info = (VersionUpgradeInfo) PreferenceCache.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        return info != null && info.hasNewVersion();
    }

}
