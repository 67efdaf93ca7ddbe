/*
 * Resolves a Uri to a file path: file URIs and URIs without a scheme give their path directly,
 * content URIs are looked up through the _data column, and any other scheme gives null. getPath is
 * the same as getPathFromUri.
 */
package com.belrebex.component.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * file:// 直接取路径，content:// 查询 _data 列；取不到返回 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a plain path: Uri.parse("/data/a.jpg") gives
        // /data/a.jpg.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A provider that lacks _data or stores null in it makes this return null.
            return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        }
        return null;
    }

    /**
     * uri 第一行 column 列的值；查不到或出错返回 null
     */
    public static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // Only the requested column is projected, so it is read at index 0.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally closes the cursor after the early return of its value too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
