/*
 * Static helpers for Android notifications. Ids come from an incrementing counter, and the
 * builders produce NotificationCompat notifications. Ids registered through addNotificationId are
 * remembered so that cancelAll can cancel them together.
 */
package com.belrebex.hejia.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.MyApplication;
import com.belrebex.hejia.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
	/**
	 * Only ids passed to addNotificationId are tracked; notify2 does not record the id it posts.
	 */
	private static List<Integer> notificationIds = new ArrayList<>();
	private static int notificationIdSeed = 100;

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelAll() {
		// Walks from the end so that removing by index does not shift entries not yet visited;
		// remove(int) removes by position here, not by value.
		for (int i = notificationIds.size()-1; i >= 0; i--) {
			getNotificationManager().cancel(notificationIds.get(i));
			notificationIds.remove(i);
		}
	}
	
	public static void addNotificationId(int notificationId) {
		notificationIds.add(notificationId);
	}

	public static void notify2(int id, Notification notification) {
		getNotificationManager().notify(id, notification);
	}

	@SuppressWarnings("deprecation")
	public static Notification buildNotification(PendingIntent intent, String channelId, int smallIconId, Bitmap largeIcon, String tickerText, String title,
                                                 String content, boolean showTime) {
		return buildNotification(intent, channelId, smallIconId, largeIcon, tickerText, title, content, showTime, false);
	}

	/**
	 * smallIconId is used only as the large-icon fallback, because the small icon is always the
	 * app logo. The later PRIORITY_MAX call replaces the DEFAULT priority set just before it. A
	 * null intent leaves the notification without a content intent.
	 */
	@SuppressWarnings("deprecation")
	public static Notification buildNotification(PendingIntent intent, String channelId, int smallIconId, Bitmap largeIcon, String tickerText, String title,
                                                 String content, boolean showTime, boolean vibrate) {
		if (largeIcon == null) {
			BitmapDrawable bitmap = (BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(smallIconId);
			if (bitmap != null) {
				largeIcon = bitmap.getBitmap();
			} else {
				largeIcon = ((BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(R.mipmap.logo)).getBitmap();
			}
		}
		NotificationCompat.Builder nb = new NotificationCompat.Builder(MyApplication.getInstance(), channelId);
		nb.setLargeIcon(largeIcon).setContentTitle(title).setContentText(content)
				.setPriority(Notification.PRIORITY_DEFAULT);

		nb.setSmallIcon(R.mipmap.logo);
		nb.setTicker(tickerText);
		nb.setPriority(Notification.PRIORITY_MAX);
		if (intent != null) {
			nb.setContentIntent(intent);
		}
		nb.setAutoCancel(true).setLights(Color.GREEN, 5000, 5000);
		if (vibrate) {
			nb.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		return nb.build();
	}

	/**
	 * The seed starts at 100 and is incremented before use, so the first id is 101. Once the seed
	 * reaches Integer.MAX_VALUE - 100 it restarts, so ids stay between 101 and Integer.MAX_VALUE -
	 * 100 and never overflow.
	 */
	public static int nextNotificationId() {
		if (notificationIdSeed >= Integer.MAX_VALUE - 100) {
			notificationIdSeed = 100;
		}
		return ++notificationIdSeed;
	}
}
