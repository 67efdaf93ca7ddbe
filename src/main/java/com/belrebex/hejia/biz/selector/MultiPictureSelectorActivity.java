/*
 * Runs in one of two modes, chosen by the "mode" extra. Camera mode shows no layout: it opens the
 * camera into a new file and returns that path once the camera reports success and the file
 * exists. Album mode asks for the media-images or storage permission, loads gallery pictures on an
 * io thread into a four-column grid, and lets the user toggle up to maxCount of them.
 * selectedItems keeps the tap order, which drives both the numbered badges and the order of the
 * returned paths.
 */
package com.belrebex.hejia.biz.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.StoragePaths;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.selector.support.MultiItem;
import com.belrebex.hejia.utils.CameraHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks pictures from the device gallery, or takes one with the camera. The result is RESULT_OK
 * with the local file paths as the String[] extra "bitmapUrls".
 */
public class MultiPictureSelectorActivity extends AppBaseActivity {

    /**
     * Sent under the "mode" extra and read in both getLayoutId and onCreate.
     */
    private static final int MODE_ALBUM = 0;
    private static final int MODE_CAMERA = 1;
    /**
     * This screen's own code for the camera it launches, separate from the caller's requestCode.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Comes from the "maxCount" extra and defaults to 1 when the extra is absent.
     */
    private int maxCount;
    /**
     * Saved in onSaveInstanceState so a re-created screen can still check the file in
     * onActivityResult.
     */
    private String cameraPath;
    /**
     * items holds every grid entry, and selectedItems the picked subset in tap order. onItemClick
     * changes an item's selected flag and its membership in selectedItems together, so the two
     * stay in step.
     */
    private List<MultiItem> items = new ArrayList<>();
    private List<MultiItem> selectedItems = new ArrayList<>();
    private PictureAdapter adapter;
    private TextView confirmBtn;
    /**
     * Holds the permission subscription first, then is replaced by the load subscription.
     * onDestroy disposes whichever is current.
     */
    private Disposable loadDisposable;

    /**
     * Opens the camera; the taken picture is returned as the only path.
     */
    public static void takePhoto(Activity activity, int requestCode) {
        start(activity, MODE_CAMERA, 1, requestCode);
    }

    /**
     * Behaves exactly like takePhoto.
     */
    public static void startCamera(Activity activity, int requestCode) {
        takePhoto(activity, requestCode);
    }

    /**
     * Picks a single picture from the gallery.
     */
    public static void startAlbum(Activity activity, int requestCode) {
        start(activity, MODE_ALBUM, 1, requestCode);
    }

    /**
     * Picks up to maxCount pictures. Only pictures are listed, whatever the type.
     */
    public static void startForResult(Activity activity, int type, int maxCount, int requestCode) {
        // The type argument is ignored.
        start(activity, MODE_ALBUM, maxCount, requestCode);
    }

    /**
     * Picks up to maxCount pictures. Only pictures are listed; type and the last two arguments do
     * not change the picker.
     */
    public static void selectPhotos(Activity activity, int type, int requestCode, int maxCount, boolean flag, int extra) {
        start(activity, MODE_ALBUM, maxCount, requestCode);
    }

    /**
     * Every public starter ends here. The caller's requestCode is what its onActivityResult will
     * receive.
     */
    private static void start(Activity activity, int mode, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera mode shows no screen of its own.
     */
    @Override
    public int getLayoutId() {
        return getIntent().getIntExtra("mode", MODE_ALBUM) == MODE_CAMERA ? -1 : R.layout.activity_multi_picture_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the mode check so album mode can use it for the limit and the confirm label.
        maxCount = getIntent().getIntExtra("maxCount", 1);
        if (getIntent().getIntExtra("mode", MODE_ALBUM) == MODE_CAMERA) {
            // A re-created screen is still waiting for the camera it opened before.
            if (savedInstanceState != null) {
                cameraPath = savedInstanceState.getString("cameraPath");
            } else {
                // A fresh file path on each first start. It is kept in cameraPath for the result
                // check.
                cameraPath = FileCleaner.getCameraFile(this).getPath();
                CameraHelper.openCamera(this, cameraPath, REQUEST_CAMERA);
            }
            // Camera mode returns before any view lookup, so confirmBtn and adapter stay null and
            // none of the album code below may run.
            return;
        }

        initBackButton();
        confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                returnPaths(selectedItems);
            }
        });
        RecyclerView pictureList = findViewById(R.id.picture_list);
        pictureList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PictureAdapter();
        pictureList.setAdapter(adapter);
        // Shows the label before anything is picked. With maxCount 9 it reads 完成(0/9) and is
        // disabled.
        updateConfirm();

        // From Android 13 gallery pictures are read under READ_MEDIA_IMAGES.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // If the permission is refused, the screen finishes with no result set, so the caller
        // receives RESULT_CANCELED.
        loadDisposable = new RxPermissions(this).request(permission)
                .subscribe(granted -> {
                    if (granted) {
                        loadPictures();
                    } else {
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved in both modes. It stays null in album mode.
        outState.putString("cameraPath", cameraPath);
    }

    private void loadPictures() {
        // The query runs on an io thread and the list is applied on the main thread. Errors are
        // only printed, which leaves the grid empty.
        loadDisposable = Observable.fromCallable(this::queryPictures)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Refills the same list the adapter reads instead of replacing it.
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }

    /**
     * Gallery pictures whose file exists, newest first.
     */
    private List<MultiItem> queryPictures() {
        List<MultiItem> list = new ArrayList<>();
        // The column order matters, because rows are read below by index 0..4.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Skips rows with no path, or whose file no longer exists on disk.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    MultiItem item = new MultiItem(cursor.getLong(0), path, cursor.getLong(2), cursor.getLong(3));
                    item.setModifiedTime(cursor.getLong(4));
                    list.add(item);
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        // Reorders by MultiItem's own compareTo, so that ordering, not the query's sort, decides
        // the final grid order.
        Collections.sort(list);
        return list;
    }

    /**
     * Three cases. A selected item is unselected. An unselected item is added while there is room.
     * Otherwise a toast shows and nothing changes. For example, with maxCount 3 and three picked,
     * a fourth tap only shows 最多选择3张.
     */
    private void onItemClick(MultiItem item) {
        if (item.selected) {
            item.selected = false;
            selectedItems.remove(item);
        } else if (selectedItems.size() < maxCount) {
            item.selected = true;
            selectedItems.add(item);
        } else {
            showToast("最多选择" + maxCount + "张");
            return;
        }
        updateConfirm();
        // Refreshes every cell, because removing one pick shifts the badge numbers of later picks
        // (for example, 2 becomes 1).
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirmBtn.setText("完成(" + selectedItems.size() + "/" + maxCount + ")");
        // Disabled at zero, so the confirm button never returns an empty array.
        confirmBtn.setEnabled(!selectedItems.isEmpty());
    }

    private void returnPaths(List<MultiItem> picked) {
        // Paths follow selection order, not grid order.
        String[] paths = new String[picked.size()];
        for (int i = 0; i < picked.size(); i++) {
            paths[i] = picked.get(i).getPath();
        }
        Intent intent = new Intent();
        intent.putExtra("bitmapUrls", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super.
        if (requestCode == REQUEST_CAMERA) {
            // Needs both RESULT_OK and an existing file at cameraPath. Otherwise the screen
            // finishes without setting a result.
            if (resultCode == RESULT_OK && new File(cameraPath).exists()) {
                List<MultiItem> taken = new ArrayList<>();
                taken.add(new MultiItem(0, cameraPath));
                returnPaths(taken);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Still null in camera mode, since no subscription is made there.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_multi_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            final MultiItem item = items.get(position);
            StoragePaths.loadImage(holder.pictureImg, Uri.fromFile(new File(item.getPath())), 200, 200);
            holder.checkTv.setSelected(item.selected);
            // The badge is the item's 1-based place in selectedItems, so the third picked item
            // shows 3. Unpicked items show an empty badge.
            holder.checkTv.setText(item.selected ? String.valueOf(selectedItems.indexOf(item) + 1) : "");
            // The listener is set again on every bind because holders are recycled across items.
            // The debouncing listener drops rapid repeat taps.
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class PictureHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pictureImg;
        TextView checkTv;

        PictureHolder(View itemView) {
            super(itemView);
            pictureImg = itemView.findViewById(R.id.picture_img);
            checkTv = itemView.findViewById(R.id.check_tv);
        }
    }
}
