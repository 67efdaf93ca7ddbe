/*
 * Static helpers shared across the app: host trust checks and token signing for web URLs, APK
 * install intents, the virtual-net opening flow, settings and dial shortcuts, parallel Base64
 * encoding of pictures, cached picture compression, and call reporting after dialing a family
 * member. The virtual-net flow runs showOpenNetDialog, confirmOpenNet, openVirtualNet,
 * showOpenResult and finally notifyResult, with each network subscription added to the
 * AppBaseActivity's composite disposable so it is disposed along with the activity. Picture
 * encoding starts one background task per path and joins them with a CountDownLatch before
 * delivering results through HandlerUtils. compressPictureSized is used both by encodeOne and by
 * outside callers, and keeps its output files in the picture directory under a hashed key.
 */
package com.belrebex.hejia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.callback.DataCallback;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.thread.BackgroundExecutor;
import com.belrebex.component.protocol.callrecordstruct.AddCallRecord;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.ImageSaver;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.LogUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.dialog.OpenResultDialog;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.main.config.FamilyNetConfigRepository;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.event.EventRefreshPhoneRecord;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.DialogButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class CommonUtils {

    public static boolean isTrustedHost(String url) {

        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);

        if (matchesHost(host, "portal-a.example")
                || matchesHost(host, "portal-b.example")
                || matchesHost(host, "portal-c.example")
                || matchesHost(host, "portal-d.example")
                || host.equals("10.0.18.146")
                || matchesHost(host, "portal-d.example")
                ) {
            return true;
        }

        return false;
    }

    /**
     * The dot prepended to the domain keeps look-alike hosts out: "evilportal-a.example" fails
     * both checks for "portal-a.example", while "m.portal-a.example" passes the suffix check.
     */
    private static boolean matchesHost(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 为空、不是 http 协议或不是可信域名时返回 true，即无需补齐认证参数
     */
    private static boolean needsNoAuth(String url) {

        if(TextUtils.isEmpty(url)){
            return true;
        }

        // Only the prefix is checked, so both "http" and "https" URLs continue to the host check.
        if (!url.startsWith("http")) {
            return true;
        }

        if (!isTrustedHost(url)) {
            return true;
        }

        return false;
    }

    public static String appendTokenParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        //需要登录认证的URL补齐token等参数
        if (needsNoAuth(url)) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        LoginManager loginManager = LoginManager.getInstance();

        String userIdParam = "";
        if (!url.contains("userId=")) {
            userIdParam = "&userId=" + loginManager.getUserId();
        }
        // The server time is read once and used both for createSign and for the timeStamp
        // parameter, so the signature and the sent timestamp come from the same value.
        long serverTime = loginManager.getServerTime();
        String params = "token=" + loginManager.createSign(serverTime) + "&" + "timeStamp=" +
                String.valueOf(serverTime) + userIdParam;
        sb.append(params);
        return sb.toString();
    }

    /**
     * API 24 and above install through a FileProvider content Uri with ACTION_INSTALL_PACKAGE and
     * a read grant; older versions use a file Uri with ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK. Any
     * exception, such as no handler for the intent, is printed and swallowed, so the caller gets
     * no failure signal.
     */
    public static void installApk(Context context, File file) {
        try {
            Uri uri;
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading, fetches the "ktqqw_conf" config content for the current family's virtual-net
     * type, and on success shows a dialog whose message is that config text. Confirm starts
     * openVirtualNet for member, cancel goes to the caller's cancelListener, and callback only
     * fires after the later result dialog. A current family must exist, because getCurrentFamily()
     * is dereferenced directly while the request is built.
     */
    public static void showOpenNetDialog(AppBaseActivity activity, FamilyMemberVO member,
                                         DialogButton.ButtonListener cancelListener, Consumer<Boolean> callback) {
        activity.showLoading();
        activity.getCompositeDisposable().add(FamilyNetConfigRepository.getInstance()
                .fetchConfigContent("ktqqw_conf", FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getVirtualnetType(), false)
                .compose(RxSchedulers.<ConfigContentItemVO>io())
                .subscribeWith(new DisposableObserver<ConfigContentItemVO>() {
                          @Override
                          public void onNext(final ConfigContentItemVO contentItemVO) {
                              showConfirmDialog(contentItemVO);

                          }

                          private void showConfirmDialog(ConfigContentItemVO contentItemVO) {
                              activity.hideLoading();
                              new CommonDialog.MessageBuilder(activity)
                                      .setConfirmButtonRes(R.string.open_net_yes, dialog -> confirmOpenNet(activity, member, callback, dialog))
                                      .setCancelButton(R.string.open_net_not, cancelListener)
                                      .setMessage(contentItemVO.getContext())
                                      .setTitleRes(R.string.open_net_dialog_title)
                                      .createDialog(false).show();
                          }

                          @Override
                          public void onError(Throwable e) {
                              activity.hideLoading();
                              // An AceException with a non-empty message is shown as-is; every
                              // other error goes through ErrorHandler.showFamilyError, whose
                              // callback toasts the message and ignores the code.
                              if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
                                  ToastUtils.showToast(activity, e.getMessage());
                              } else {
                                  ErrorHandler.showFamilyError(e, (code, msg) -> showErrorToast(activity, code, msg));
                              }
                          }

                          private void showErrorToast(AppBaseActivity activity, Integer code, String msg) {
                              ToastUtils.showToast(activity, msg);
                          }

                          @Override
                          public void onComplete() {
                          }
                      }
                ));
    }

    private static void confirmOpenNet(AppBaseActivity activity, FamilyMemberVO member, Consumer<Boolean> callback, CommonDialog
            dialog) {
        openVirtualNet(activity, member, callback);
    }

    /**
     * Sends addVirtualMember for the current family id and the member's mobile number. On success
     * the passed member object is updated in place before EventRefreshCurrentFamily is posted, so
     * any holder of that same instance sees the new virtual type; on failure only an AceException
     * message is shown, and any other error passes a null message to the result dialog.
     */
    private static void openVirtualNet(AppBaseActivity activity, FamilyMemberVO member, Consumer<Boolean> callback) {
        activity.showLoading();
        activity.getCompositeDisposable().add(FamilyApi.getInstance().addVirtualMember(FamilyManager.getInstance().getCurrentFamilyId(), member.getMobile()).compose(RxSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        activity.hideLoading();
                        member.setMemberVirtualType(2);
                        EventBus.getDefault().post(new EventRefreshCurrentFamily());
                        showOpenResult(activity, true, null, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoading();
                        String msg = e instanceof AceException ? e.getMessage() : null;
                        showOpenResult(activity, false, msg, callback);
                    }
                }));
    }

    /**
     * callback is not called here: it is handed to OpenResultDialog and runs through notifyResult
     * only when the dialog triggers its action, receiving the same success flag that picked the
     * title.
     */
    public static void showOpenResult(Activity activity, boolean success, String msg, Consumer<Boolean> callback) {
        String title = activity.getString(success ? R.string.open_net_success : R.string.open_net_fail);
        new OpenResultDialog(activity, success, title, msg, () -> notifyResult(callback, success)).show();
    }

    /**
     * A null callback is allowed; an exception thrown by accept is printed and swallowed so it
     * never escapes into the dialog code.
     */
    private static void notifyResult(Consumer<Boolean> callback, boolean success) {
        if (callback != null) {
            try {
                callback.accept(success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The confirm button opens the system app list through an explicit settings component; if that
     * component is missing on a device, startActivity throws and the exception is silently
     * ignored, so nothing opens.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        new CommonDialog.TipBuilder(activity)
                .setConfirmButton("去设置", new DialogButton.ButtonListener() {
                    @Override
                    public void onClick(CommonDialog commonDialog) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }).setTitle("设置权限")
                .setMessage(message)
                .create().show();
    }

    /**
     * Same dialog as the overload above, with listener attached so the caller learns when the
     * dialog is dismissed.
     */
    public static void showSettingsDialog(final Activity activity, String message, DialogInterface.OnDismissListener listener) {
        new CommonDialog.TipBuilder(activity)
                .setConfirmButton("去设置", new DialogButton.ButtonListener() {
                    @Override
                    public void onClick(CommonDialog commonDialog) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }).setOnDismissListener(listener).setTitle("设置权限")
                .setMessage(message)
                .create().show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is needed; a null phone becomes "tel:null" and any exception is ignored.
     */
    public static void dialNumber(Context context, String phone) {
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The latch is sized to the number of paths, and one waiter plus one encoder per path are
     * submitted to BackgroundExecutor; each encoder writes only its own index of encodedImages.
     * Paths that fail leave a null slot that filterNonEmpty drops, so the list given to callBack
     * can be shorter than imagePaths and its indices need not match the paths. With an empty array
     * the latch starts at zero and callBack receives an empty list.
     */
    public static void encodePictures(String[] imagePaths, boolean size200k,
                                      ExifInterface[] exifInterfaces,
                                      DataCallback<List<String>> callBack) {
        int length = imagePaths.length;
        final String[] encodedImages = new String[length];
        final CountDownLatch downLatch = new CountDownLatch(length);
        BackgroundExecutor.execute(() -> awaitAndNotify(downLatch, encodedImages, callBack));

        for (int i = 0; i < length; i++) {
            final int finalI = i;
            BackgroundExecutor.execute(() -> encodeOne(size200k, imagePaths, finalI, encodedImages, exifInterfaces, downLatch));
        }
    }

    /**
     * Blocks a background thread until every encodeOne has counted down; if the wait is
     * interrupted, callBack is never called.
     */
    private static void awaitAndNotify(CountDownLatch downLatch, String[] encodedImages, DataCallback<List<String>> callBack) {
        try {
            downLatch.await();
            HandlerUtils.post(() -> filterNonEmpty(encodedImages, callBack));
        } catch (InterruptedException e) {
        }
    }

    /**
     * Keeps the input order of the successful encodings and skips null or empty entries.
     */
    private static void filterNonEmpty(String[] encodedImages, DataCallback<List<String>> callBack) {
        List<String> result = new ArrayList<>();
        for (String encodedImage : encodedImages) {
            if (!TextUtils.isEmpty(encodedImage)) {
                result.add(encodedImage);
            }
        }

        callBack.onDataReceived(result);
    }

    /**
     * countDown sits in finally so the latch is released even when encoding throws, without which
     * awaitAndNotify would wait forever. With size200k the file bytes are encoded unchanged;
     * otherwise the picture is first compressed to at most 1800 px through compressPicture and the
     * compressed file is encoded.
     */
    private static void encodeOne(boolean size200k, String[] imagePaths, int finalI, String[] encodedImages, ExifInterface[] exifInterfaces, CountDownLatch downLatch) {
        try {
        if (size200k) {
            byte[] bytes = FileCleaner.readBytes(imagePaths[finalI]);
            if (bytes != null) {
                final String encode = Base64.encodeToString(bytes, Base64.NO_WRAP);
                if (!TextUtils.isEmpty(encode)) {
                    encodedImages[finalI] = encode;
                }
            }
        } else {
            PictureVo vo = null;
            if (!TextUtils.isEmpty(imagePaths[finalI])) {
                vo = compressPicture(MyApplication.getInstance(), imagePaths[finalI]);
            }

            File compressedFile = null;
            if (vo != null) {
                compressedFile = new File(vo.getPath());
                // EXIF is copied only when an entry exists at the same index, so an exifInterfaces
                // array shorter than imagePaths is allowed. Length and width are then overwritten
                // with the compressed bitmap's real size, because copyExif took the original's
                // values; the tags are saved into the cached file itself, so later cache hits
                // return that file with this EXIF.
                if (exifInterfaces != null && finalI < exifInterfaces.length && exifInterfaces[finalI] != null)
                    try {
                        ExifInterface oldInterface = new ExifInterface(vo.getPath());
                        copyExif(exifInterfaces[finalI], oldInterface);
                        oldInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(vo.getHeight()));
                        oldInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(vo.getWidth()));
                        oldInterface.saveAttributes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            if (compressedFile != null) {
                final byte[] bytes = FileCleaner.readBytes(compressedFile.getAbsolutePath());
                if (bytes != null) {
                    final String encode = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    if (!TextUtils.isEmpty(encode)) {
                        encodedImages[finalI] = encode;
                    }
                }
            }
        }

        } finally {
            downLatch.countDown();
        }
    }

    /**
     * Copies only the tags listed here from the original to the compressed file, except
     * orientation, which is set to normal because the pixels are already rotated. Any other tag
     * keeps the value the compressed file already has.
     */
    private static void copyExif(ExifInterface oldExif, ExifInterface newExif) {
        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        // These two tags are overwritten again in encodeOne with the compressed file's dimensions.
        newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, oldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        newExif.setAttribute(ExifInterface.TAG_F_NUMBER, oldExif.getAttribute(ExifInterface.TAG_F_NUMBER));
        newExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, oldExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        newExif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, oldExif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG));
        newExif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG, oldExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG));
        newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        newExif.setAttribute(ExifInterface.TAG_MAKE, oldExif.getAttribute(ExifInterface.TAG_MAKE));
        newExif.setAttribute(ExifInterface.TAG_MODEL, oldExif.getAttribute(ExifInterface.TAG_MODEL));
        newExif.setAttribute(ExifInterface.TAG_DATETIME, oldExif.getAttribute(ExifInterface.TAG_DATETIME));
        newExif.setAttribute(ExifInterface.TAG_ARTIST, oldExif.getAttribute(ExifInterface.TAG_ARTIST));
        newExif.setAttribute(ExifInterface.TAG_COPYRIGHT, oldExif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        newExif.setAttribute(ExifInterface.TAG_EXIF_VERSION, oldExif.getAttribute(ExifInterface.TAG_EXIF_VERSION));
        newExif.setAttribute(ExifInterface.TAG_FLASH, oldExif.getAttribute(ExifInterface.TAG_FLASH));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LONGITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE));
        newExif.setAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_DEST_LATITUDE_REF));
        newExif.setAttribute(ExifInterface.TAG_USER_COMMENT, oldExif.getAttribute(ExifInterface.TAG_USER_COMMENT));
    }

    /**
     * Fixed bound of 1800 px per side; also used by encodeOne.
     */
    public static PictureVo compressPicture(Context context, String path) {
        return compressPictureSized(context, path, 1800);
    }

    /**
     * @param size    宽高最大像素
     */
    public static PictureVo compressPictureSized(Context context, String path, int size) {
        // The cache file name is a hash of a key built from both path and size, so compressing the
        // same path with a different size produces a separate file.
        String key = ImageUtils.cacheKey(path, size);
        key = UrlKeyHelper.hashUrl(key);
        String directory = FileCleaner.getPictureDir(context);
        File file = new File(directory, key);
        // 如果文件存在
        if (file.exists()) {
            LogUtils.d("----", "file.exists()");
            FileInputStream fileInputStream = null;
            FileDescriptor fileDescriptor;
            try {
                fileInputStream = new FileInputStream(file);
                fileDescriptor = fileInputStream.getFD();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 1;
            // Only the bounds are decoded on a cache hit, which reads the cached file's width and
            // height without loading its pixels.
            o.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);
            } catch (Throwable e) {
                e.printStackTrace();

                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                return null;
            }

            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A cached file only counts as a hit when both decoded dimensions are positive; an
            // empty or unreadable file falls through and is regenerated, replacing the old file at
            // the same path.
            if (o.outWidth > 0 && o.outHeight > 0) {
                PictureVo vo = new PictureVo();
                vo.setWidth(o.outWidth);
                vo.setHeight(o.outHeight);
                vo.setPath(file.getAbsolutePath());
                return vo;
            }
        }

        LogUtils.d("----", "file not exists");

        // The rotation is read from the source's EXIF before decoding so the saved pixels are
        // already upright, which is why copyExif later sets orientation to normal.
        int roate = ImageUtils.getExifRotation(context, path, null);

        Bitmap bmp = ImageUtils.decodeSampled(path, size, size);
        // A null decode returns null without writing any cache file.
        if (bmp == null) {
            return null;
        }

        Bitmap tempBitmap = ImageUtils.rotateBitmap(bmp, roate);
        if (tempBitmap != null) {
            int quality = ImageUtils.getQuality(bmp, size);

            // On a successful save the returned PictureVo carries the rotated bitmap's dimensions
            // and the cache path; tempBitmap is recycled on both the success and the failed-save
            // path.
            if (ImageSaver.saveBitmap(file.getAbsolutePath(), tempBitmap, quality)) {
                PictureVo vo = new PictureVo();
                vo.setWidth(tempBitmap.getWidth());
                vo.setHeight(tempBitmap.getHeight());
                String name = directory + File.separator + key;
                vo.setPath(name);
                tempBitmap.recycle();
                return vo;
            } else {
                tempBitmap.recycle();
            }
        }

        return null;
    }

    /**
     * The component-level CommonUtils with the same simple name does the dialing, hence the full
     * qualification; its callback decides whether a call record is sent.
     */
    public static void dialFamilyMember(Activity activity, FamilyMemberVO member, boolean fromCall) {
        com.belrebex.component.util.CommonUtils.dialPhone(activity, member.getMobile(), false,
                isCallPhone -> recordCall(member, isCallPhone));
    }

    /**
     * Only a reported call is recorded; familyNet is 1 when the member has joined the net and 2
     * otherwise, and a current family must exist because its id is read without a null check.
     */
    private static void recordCall(FamilyMemberVO member, Boolean isCallPhone) {
        if (isCallPhone) {
            AddCallRecord record = new AddCallRecord();
            FamilyDetailVO familyDetailVO = FamilyManager.getInstance().getCurrentFamily();

            record.setCallUid(member.getUid());
            record.setFamilyNet(member.isJoinNet() ? 1 : 2);

            addCallRecord(familyDetailVO.getFamilyId(), record);
        }
    }

    /**
     * On success the local call record for the callee is updated and both refresh events are
     * posted; errors are ignored, so a failed upload leaves local state and the UI unchanged.
     */
    private static void addCallRecord (final long familyId, final AddCallRecord record) {
        FamilyApi.getInstance().addCallRecord2(familyId, record).compose(RxSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        FamilyManager.getInstance().recordPhoneCall(record.getCallUid());
                        EventBus.getDefault().post(new EventRefreshCurrentFamily());
                        EventBus.getDefault().post(new EventRefreshPhoneRecord(record.getCallUid()));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
