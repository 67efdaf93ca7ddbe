/*
 * Holds one update-check result as stored in the preference cache. From it, it decides whether the
 * version is newer, whether the one-day check interval has passed, and what file name to download
 * to.
 */
package com.belrebex.hejia.biz.upgrade.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VersionUpgradeInfo implements Serializable {
    public final static String APK_NAME = "com.belrebex.gxaj";

    private int status;
    private String version;
    private String url;
    private String description;
    private long lastCheckTime;
    private int appSize;

    /**
     * Compares the first three dot-separated numbers with "1.1.0" from the left: "1.2.0" returns
     * true at the second part, "1.0.9" returns false there, and "1.1.0" falls through to false.
     */
    public boolean hasNewVersion() {
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        try {
            String[] newVs = version.split("\\.");
            String[] oldVs = "1.1.0".split("\\.");
            // Versions with fewer than three parts, such as "2.0", are never reported as newer.
            if (newVs.length < 3 || oldVs.length < 3) {
                return false;
            }

            for (int i = 0; i < 3; i++) {
                long newCode = Long.valueOf(newVs[i]);
                long oldCode = Long.valueOf(oldVs[i]);
                if (newCode > oldCode) {
                    return true;
                }
                if (newCode < oldCode) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        // Also reached when a non-numeric part makes Long.valueOf throw and the exception is
        // swallowed.
        return false;
    }

    public boolean overLimit() {
        // 86400000 ms is 24 hours; a lastCheckTime never set, left at 0, is always over the limit.
        return System.currentTimeMillis() - lastCheckTime > 86400000L;
    }

    public String getApkName() {
        // Version "2.0.1 " gives "com.belrebex.gxaj-2.0.1.apk"; a null version gives
        // "com.belrebex.gxaj.apk".
        return APK_NAME + (version == null ? "" : "-" + version.trim()) + ".apk";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }
}
