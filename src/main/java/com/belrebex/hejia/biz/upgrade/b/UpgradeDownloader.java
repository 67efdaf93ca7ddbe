/*
 * Downloads a package file into the public Downloads directory while showing its progress in a
 * notification, then hands the finished file to the installer. A static set of URLs in progress
 * turns a second request for the same URL into a toast. The URL leaves the set on error or
 * completion, so it can be requested again. Each download gets its own notification id, updated on
 * every progress item and cancelled when the download ends.
 */
package com.belrebex.hejia.biz.upgrade.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.download.FileDownloader;
import com.belrebex.hejia.biz.download.model.DownLoadFileInfo;
import com.belrebex.hejia.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class UpgradeDownloader {
    /**
     * Shared by all calls; holds a URL from the start of its download until its onError or
     * onComplete.
     */
    private static final Set<String> downloadingUrls = new HashSet<>();
    private static int lastNotificationId = 11110000;

    public static void startDownload(Context context, String url, String fileName, String title) {
        if (downloadingUrls.contains(url)) {
            ToastUtils.show(context, context.getString(R.string.being_processed));
            return;
        } else {
            ToastUtils.show(context, context.getString(R.string.start_download));
        }
        downloadingUrls.add(url);

        // Pre-increment, so the first download uses 11110001 and later ones count up, keeping
        // concurrent notifications apart.
        final int notificationId = ++lastNotificationId;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle(title);
        builder.setAutoCancel(false);
        builder.setProgress(100, 0, false);

        notificationManager.notify(notificationId, builder.build());

        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;

        Observable.create(new FileDownloader(url, filePath))
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {
                        updateProgress(downLoadFileInfo);
                    }

                    public void updateProgress(DownLoadFileInfo downLoadFileInfo) {
                        // Progress is out of 100; for example, 42 sets the text to "下载进度：42%" and
                        // fills the bar to 42.
                        int progress = downLoadFileInfo.currentProgress;
                        builder.setContentText("下载进度：" + progress + "%");
                        builder.setProgress(100, progress, false);
                        Notification notification = builder.build();
                        // Set on every rebuilt notification so the user cannot swipe it away while
                        // the download runs.
                        notification.flags = Notification.FLAG_NO_CLEAR;
                        notificationManager.notify(notificationId, notification);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(context, context.getString(R.string.download_error));
                        // Removing the URL lets the same package be requested again after a
                        // failure.
                        downloadingUrls.remove(url);
                        notificationManager.cancel(notificationId);
                    }

                    @Override
                    public void onComplete() {
                        // Installs from the same path the download was written to, before the URL
                        // is released.
                        CommonUtils.installApk(context, new File(filePath));
                        downloadingUrls.remove(url);
                        notificationManager.cancel(notificationId);
                    }
                });
    }
}
