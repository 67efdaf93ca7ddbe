/*
 * Launches the system camera and crop screens for a calling Activity and hands the result
 * locations back as Uris. openCamera marks an AppBaseActivity as stopped, asks RxPermissions for
 * camera and storage access, and returns the plain file Uri at once. The permission answer later
 * reaches takePhoto, which clears the stopped flag and either starts capture or finishes the
 * activity. cropImage builds a square-aspect crop intent and, 500 ms later, marks the activity
 * resumed. On API 24 and above both camera and crop are given a FileProvider content Uri with read
 * permission instead of a file Uri.
 */
package com.belrebex.hejia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.HandlerUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class CameraHelper {

    /**
     * The returned Uri is computed before the permission dialog is answered, so the caller must
     * keep it to find the photo in onActivityResult for requestCode; null comes back only if
     * setting up the request throws.
     */
    public static Uri openCamera(final Activity activity, String file, final int requestCode) {
        final File picture = new File(file);

        try {
            // The stopped flag is set before the permission dialog appears and is reset to false
            // in takePhoto when the answer arrives.
            if (activity instanceof AppBaseActivity) {
                ((AppBaseActivity) activity).setStopped(true);
            }
            new RxPermissions(activity)
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> takePhoto(activity, picture, requestCode, aBoolean));
            Uri uri = Uri.fromFile(picture);
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * aBoolean is the single combined answer RxPermissions emits for all three permissions; a
     * denial finishes the activity instead of opening the camera.
     */
    private static void takePhoto(Activity activity, File picture, int requestCode, Boolean aBoolean) throws Exception {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(false);
        }
        if (aBoolean) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", picture);
            } else {
                uri = Uri.fromFile(picture);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.finish();
        }
    }

    /**
     * Convenience overload with a 600x600 output size and request code 13333.
     */
    public static void cropImage(final Activity activity, Uri uri, Uri outputUri) {
        final int width = 600;
        final int height = 600;
        final int requestCode = 13333;
        cropImage(activity, uri, outputUri, width, height, requestCode);

    }

    /**
     * 打开系统裁剪，并在 500ms 后将 activity 标记为 resumed
     */
    public static void cropImage(final Activity activity, Uri uri, Uri outputUri, int width, int height, int requestCode) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity instanceof AppBaseActivity){
                    ((AppBaseActivity) activity).setResumed(true);
                }
            }
        }, 500);
        // This crop action is not a public platform API; if no installed app handles it,
        // startActivityForResult throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // uri.getPath() is turned back into a File so FileProvider can issue a content Uri;
            // this only points at the right file when uri is a file-scheme Uri.
            Uri data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(uri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);

        // With no outputUri the cropped image is written over the source uri; return-data false
        // makes the crop app write to that Uri rather than return a bitmap in the result intent.
        intent.putExtra("output", null != outputUri ? outputUri : uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
