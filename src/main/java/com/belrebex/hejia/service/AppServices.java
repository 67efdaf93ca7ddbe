/*
 * Lazily builds one shared AppServices and, inside it, one FileServiceImpl and one UpgradeChecker,
 * each on first request. Every accessor is synchronized, so concurrent first calls still create a
 * single instance. release drops both services and the next getter call builds fresh ones;
 * references callers already hold keep pointing at the old objects.
 */
package com.belrebex.hejia.service;

import com.belrebex.hejia.biz.file.FileService;
import com.belrebex.hejia.biz.file.impl.FileServiceImpl;
import com.belrebex.hejia.biz.upgrade.a.UpgradeChecker;

/**
 * 应用服务入口
 */
public class AppServices {

    private static AppServices instance;

    private FileService fileManager;
    private UpgradeChecker upgradeManager;

    private AppServices() {
    }

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

    public synchronized FileService getFileManager() {
        if (fileManager == null) {
            fileManager = new FileServiceImpl();
        }
        return fileManager;
    }

    public synchronized UpgradeChecker getUpgradeManager() {
        if (upgradeManager == null) {
            upgradeManager = new UpgradeChecker();
        }
        return upgradeManager;
    }

    /**
     * 退出登录时释放各服务，下次使用时重新创建
     */
    public synchronized void release() {
        fileManager = null;
        upgradeManager = null;
    }
}
