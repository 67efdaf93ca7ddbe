/*
 * Shows an upload chooser over a blurred copy of a bitmap handed in by the caller. start() parks
 * the bitmap in a static field and passes homeId and paId as extras. onCreate blurs that bitmap
 * for the backdrop and falls back to plain white when blurring fails or yields nothing, and
 * onDestroy drops the static reference. The take-photo and pick-photo buttons open the picture
 * selector with request code 123. onActivityResult sends the returned paths to AlbumManager under
 * a loading indicator, then opens TaskActivity and closes once the upload stream completes.
 */
package com.belrebex.hejia.biz.timeflow.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.hejia.biz.timeflow.TaskActivity;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * des: 上传操作判断
 */
public class UploadActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Receives the blurred backdrop from onCreate, or a white background colour when no blurred
     * bitmap could be made.
     */
    @BindView(R.id.dialog_bg)
    ImageView dialogBg;
    @BindView(R.id.take_photo_btn)
    LinearLayout takePhotoBtn;
    @BindView(R.id.select_photo_btn)
    LinearLayout selectPhotoBtn;
    @BindView(R.id.close_btn)
    FontIcon closeBtn;
    @BindView(R.id.view)
    LinearLayout view;

    /**
     * Both ids are read from the launching intent, defaulting to -1 when an extra is absent, and
     * are only used as arguments to uploadPhotos.
     */
    private long homeId;
    private long paId;
    /**
     * Static so start() can hand a Bitmap to the new instance without putting it in the Intent; it
     * must be set before onCreate runs and is nulled in onDestroy.
     */
    private static Bitmap sourceBitmap;

    /**
     * Assigns the static bitmap before starting the activity, so the instance created by this call
     * sees it in onCreate.
     */
    public static void start(Context context, long homeId, long paId, Bitmap bitmap) {
        Intent intent = new Intent(context, UploadActivity.class);
        sourceBitmap = bitmap;
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeId = getIntent().getLongExtra("homeId", -1);
        paId = getIntent().getLongExtra("paId", -1);
        // Stays null on older platforms and when blurring throws, which selects the white fallback
        // below.
        Bitmap bitmap = null;
        // If sourceBitmap is null, blurBitmap throws a NullPointerException on getWidth(); the
        // catch swallows it and the white background is used.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 25 is the top of the radius range ScriptIntrinsicBlur accepts, so this is the
                // strongest single blur pass.
                bitmap = blurBitmap(this, sourceBitmap, 25f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            dialogBg.setImageBitmap(bitmap);
        } else {
            dialogBg.setBackgroundColor(getResources().getColor(R.color.c_white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sourceBitmap = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upload;
    }


    /**
     * Shrinks the input to 40% per side, blurs it with the RenderScript intrinsic and returns the
     * result; the caller stretches the smaller image back up, which adds more softening.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {

        //Scale the source bitmap down before blurring
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * 0.4f),
                Math.round(bitmap.getHeight() * 0.4f), false);

        // Gets the same size as the scaled input so the in and out Allocations match; the blurred
        // pixels are written into it by copyTo below.
        Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap);
        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur and perform the Renderscript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Set the radius and input before forEach, because forEach runs the blur from the
            // current input into allOut.
            blurScript.setRadius(radius);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
        }

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        return outBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code passed to both selector calls in onViewClicked, so only results
        // from those pickers start an upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            // Paths of the chosen images under the "bitmapUrls" key; they go to uploadPhotos
            // unchanged.
            String[] imageArrys = data.getStringArrayExtra("bitmapUrls");
            showLoading();
            // Adding the subscription to compositeDisposable ties it to the base activity's
            // disposal.
            compositeDisposable.add(AlbumManager.getInstance().uploadPhotos(homeId, paId, imageArrys)
                    .compose(RxSchedulers.<List<TaskInfoVo>>applySchedulers())
                    .subscribeWith(new DisposableObserver<List<TaskInfoVo>>() {
                        // Emitted task lists are ignored; only termination matters here.
                        @Override
                        public void onNext(List<TaskInfoVo> tasks) {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the loading indicator is hidden and the chooser stays
                            // open, so the user can try again.
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                            // Reached only after a successful upload; opens the task list with
                            // argument 1 and closes this chooser.
                            TaskActivity.start(UploadActivity.this, 1);
                            finish();
                        }
                    }));
        }
    }

    @OnClick({R.id.take_photo_btn, R.id.select_photo_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.take_photo_btn:
                MultiPictureSelectorActivity.takePhoto(this, 123);
                break;
            case R.id.select_photo_btn:
                // Uses the same request code 123 as takePhoto, so both kinds of result reach the
                // same upload path.
                MultiPictureSelectorActivity.selectPhotos(this, 0, 123, 100, false, 2);
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }
}
