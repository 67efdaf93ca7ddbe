/*
 * Two static entry points for avatar pictures. One is a bottom dialog that sends the user to the
 * camera or the album picker. The other uploads a local file through the app's file manager and
 * reports progress to an optional UploadCallback.
 */
package com.belrebex.hejia.utils;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.aace.callback.RequestCallback;
import com.belrebex.hejia.R;
import com.belrebex.hejia.service.AppServices;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.BottomListDialog;

/**
 * Each call keeps its own dialog, and the item listener dismisses the dialog it belongs to.
 */
public class PictureUploader {

    /**
     * Item 0 opens the camera and any other position opens the album; both pass request code 123,
     * so the activity receives either result under the same code.
     */
    public static void showPhotoPickerDialog(final Activity activity) {
        String[] content = {activity.getString(R.string.list_dialog_camera),
                activity.getString(R.string.list_dialog_photo)};
        final BottomListDialog photoDialog = new BottomListDialog(activity, content);
        photoDialog.setListener(new CommonAdapter.OnItemListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                photoDialog.dismiss();
                if (position == 0) {
                    MultiPictureSelectorActivity.startCamera(activity, 123);
                } else {
                    MultiPictureSelectorActivity.startAlbum(activity, 123);
                }
            }
        });
        photoDialog.show();
    }

    /**
     * callback may be null. onMessage with the uploading text comes first. On success, onUploaded
     * is followed by onFinished; on failure, only onFinished is called, after the base
     * RequestCallback has handled the error.
     */
    public static void uploadFile(final Activity activity, final String filePath, final UploadCallback callback) {
        if (callback != null) {
            callback.onMessage(activity.getResources().getString(R.string.uploading));
        }

        AppServices.getInstance().getFileManager().uploadAvatar(filePath, new RequestCallback<Void>(activity) {
            @Override
            public void onSuccess(Void result) {
                // The Uri points at the local file that was uploaded, not at a server copy.
                Uri uri = Uri.parse("file://" + filePath);
                if (callback != null) {
                    callback.onUploaded(uri);
                    callback.onFinished();
                }
                // Reloads the current user's avatar after every successful upload, whether or not
                // a callback was given.
                FamilyManager.getInstance().loadAvatar(LoginManager.getInstance().getUserId());
            }

            @Override
            public void onException(int code, String msg) {
                super.onException(code, msg);

                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public interface UploadCallback {
        void onFinished();

        void onUploaded(Uri uri);

        void onMessage(String message);
    }
}
