/*
 * Returns the directory where the app saves images, as FileCleaner.getSaveDir computes it for the
 * application instance.
 */
package com.belrebex.component.util;

import com.belrebex.component.MyApplication;

public class FileStorage {

    /**
     * 应用保存图片的目录
     */
    public static String getAppDirectory() {
        return FileCleaner.getSaveDir(MyApplication.getInstance());
    }
}
