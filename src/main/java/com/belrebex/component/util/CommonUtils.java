/*
 * Groups static Android helpers for dimension conversion, JSON, views and images, system state,
 * phone numbers and small parsing tasks. The dimension helpers that take no Context, setLocale and
 * setBadgeCount use the instance from MyApplication.getInstance. Most methods stand alone and
 * share no state. Image loading relies on Fresco, QR codes on ZXing, and click throttling on
 * RxBinding.
 */
package com.belrebex.component.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belrebex.component.MyApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 通用工具
 */
public class CommonUtils {

    // ---------------- 尺寸 ----------------

    public static int dipToPxApp(int dip) {
        // dipToPxApp, dpToPxApp and dp2px all convert with the application's display metrics. The
        // int forms widen to float and share the rounding in dpToPx.
        return dpToPx(MyApplication.getInstance(), dip);
    }

    public static int dpToPxApp(float dp) {
        return dpToPx(MyApplication.getInstance(), dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(MyApplication.getInstance(), dp);
    }

    public static int dipToPx(Context context, int dip) {
        return dpToPx(context, dip);
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the screen density. Adding 0.5 before the int cast
        // rounds positive results to the nearest pixel: 10 dp at density 2.75 gives 27.5, then
        // 28.0, then 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidthFromContext(Context context) {
        // Reads the resources' display metrics, while getScreenWidth asks the window manager's
        // default display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // A new DisplayMetrics is filled on every call; nothing is cached.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    // ---------------- JSON ----------------

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        // getType keeps the generic arguments, so a TypeToken of List<String> yields that full
        // type rather than a raw List.
        return JsonUtils.fromJson(json, typeToken.getType());
    }

    public static String toJson(Object obj) {
        return JsonUtils.toJson(obj);
    }

    /**
     * Same result as toJson.
     */
    public static String toJson2(Object obj) {
        return JsonUtils.toJson(obj);
    }

    // ---------------- 界面 ----------------

    /**
     * 500 毫秒内只响应第一次点击
     */
    public static void setDebouncedClick(View view, View.OnClickListener listener) {
        // throttleFirst lets the first click in each 500 ms window through and drops the rest.
        // Clicks at 0, 200 and 600 ms deliver 0 and 600, since the window opened at 0 ends at 500.
        RxView.clicks(view)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // A null listener still subscribes, but throttled clicks then reach nothing.
                    if (listener != null) {
                        listener.onClick(view);
                    }
                });
    }

    /**
     * 设置状态栏颜色；浅色背景时状态栏文字用深色
     */
    public static void applyStatusBarStyle(Activity activity, int color) {
        // setStatusBarColor exists only from Lollipop on, so older versions change nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A status bar color is drawn only when the window draws system bar backgrounds and is not
        // in translucent status mode, hence both flag changes come before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag exists from Marshmallow on. Only that bit is changed, so other
        // visibility flags already on the decor view are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLightColor(int color) {
        // A color under half opacity counts as dark, so light status bar text is kept over it.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Weighted sum of the channels, each from 0 to 255. Amber FF C1 07 gives 76.2 + 113.3 +
        // 0.8 = 190.3, above 186, so it counts as light. Mid gray 80 80 80 gives 128 and counts as
        // dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first so the input method has a focused view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so any view in the same window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 按指定宽度加载图片，高度按图片比例调整
     */
    public static void loadImage(SimpleDraweeView view, String url, int width) {
        // Passing the old controller lets Fresco reuse it when the view is bound again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A missing image info or a zero width would make the height division
                        // fail, so the size is then left unchanged.
                        if (imageInfo == null || imageInfo.getWidth() <= 0) {
                            return;
                        }
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = width;
                        // Multiplies before dividing to keep integer precision: width 300 with an
                        // 800 by 600 image gives 300 * 600 / 800 = 225.
                        params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                        view.setLayoutParams(params);
                    }
                })
                .build());
    }

    public static void loadImageUri(SimpleDraweeView view, String url) {
        // Loads without changing the view's size.
        view.setImageURI(url);
    }

    public static Bitmap captureView(View view, float scale) {
        int width = (int) (view.getWidth() * scale);
        int height = (int) (view.getHeight() * scale);
        // Sizes are truncated after scaling, and each is raised to at least 1 because createBitmap
        // rejects a zero dimension, so a view not yet laid out yields a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the view draw at its own size into the smaller bitmap: a 400 by
        // 300 view at 0.5 fills a 200 by 150 bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap createQrCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content be encoded, and a margin of 1 keeps a thin quiet zone
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Fills the pixels row by row, with index y * size + x; set modules are black
                    // and all others white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Returns null when ZXing cannot encode the content.
            return null;
        }
    }

    /**
     * 把图片文件加入系统相册
     */
    public static void insertImage(Context context, String dir, String fileName) {
        java.io.File file = new java.io.File(dir, fileName);
        try {
            // Any failure here is only printed, and the scan broadcast below is sent either way.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static CharSequence highlightText(String text, String key, int color) {
        SpannableString spannable = new SpannableString(text);
        // A null or empty key gives -1 and no span. Only the first match is colored: text abcabc
        // with key bc colors indexes 1 to 3.
        int start = TextUtils.isEmpty(key) ? -1 : text.indexOf(key);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void setLocale(Locale locale) {
        // The default locale changes even without an application instance; the resources are
        // updated only when one exists.
        Locale.setDefault(locale);
        Context context = MyApplication.getInstance();
        if (context != null) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * 桌面图标角标
     */
    public static void setBadgeCount(int count) {
        Context context = MyApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent or its component there is no class name to report, so nothing is
        // broadcast.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    // ---------------- 系统 ----------------

    public static String getDeviceId(Context context) {
        // Returns the Settings.Secure ANDROID_ID value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // resolveActivity returns null when no activity can handle the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isTopActivityNameContains(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Uses contains, so a partial name such as Main matches any top activity whose class name
        // includes it.
        return top != null && top.getClassName().contains(name);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package matches, and the first match decides the
            // result; a null list or no match gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    // ---------------- 电话 ----------------

    /**
     * 选择联系人电话，结果回到 onActivityResult(requestCode)
     */
    public static void pickContact(Activity activity, int requestCode) {
        // Picks from phone data rows, so the returned uri points at a phone row whose number
        // getContactNumber can read.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getContactNumber(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        return UriUtils.queryColumn(activity, uri, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /**
     * 去掉空格、横线和 +86 前缀
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        // Every non-digit is removed, a leading plus included.
        String number = phone.replaceAll("[^0-9]", "");
        // Only a 13-digit result starting with 86 loses the prefix: +86 138-1234-5678 becomes
        // 8613812345678 and then 13812345678.
        if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }

    /**
     * 138****1234
     */
    public static String maskPhone(String phone) {
        // Null or shorter than 11 characters comes back unchanged. Otherwise the first 3 and the
        // last 4 characters are kept: 13812345678 becomes 138****5678.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 打电话。direct 为 true 时直接呼出，否则打开拨号盘；callback 收到是否成功打开
     */
    public static void dialPhone(Activity activity, String phone, boolean direct, Consumer<Boolean> callback) {
        boolean success;
        try {
            // ACTION_CALL places the call at once and ACTION_DIAL only opens the dialer. Any
            // exception from startActivity, such as a missing call permission or no dialer, is
            // caught and reported as false.
            Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            activity.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        if (callback != null) {
            try {
                // Consumer.accept may throw; its exceptions are printed and not passed to the
                // caller.
                callback.accept(success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------- 其它 ----------------

    public static ArrayList<String> asArrayList(String[] array) {
        // Copies into a new ArrayList because Arrays.asList gives a fixed-size list over the
        // array.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits pass, with no sign or decimal point: 007 is true, and -1 and the empty
        // string are false.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    public static int parseIntOr(String str, int defValue) {
        try {
            // Trims first, so " 42 " gives 42. A null string, non-numeric text or a value beyond
            // int range all return defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
