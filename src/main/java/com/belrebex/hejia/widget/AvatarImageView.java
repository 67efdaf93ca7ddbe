/*
 * Shows a member avatar clipped to a circle or rounded rectangle. setAvatar(uid) looks up the
 * display name and picture address through FamilyManager. setAvatar(name, url) then clears the
 * current picture and, for a non-empty url, fetches a decoded bitmap through the Fresco pipeline.
 * Until a bitmap arrives, or when there is none, onDraw fills the clip with the brand colour and
 * centres the initials.
 */
package com.belrebex.hejia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.utils.Initials;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Round member avatar. {@link #setAvatar(String)} shows the picture stored for that user id; a
 * member without a picture gets the initials of the name on a coloured background. The radius
 * rounds the corners; 0 (the default) makes it a circle.
 */
public class AvatarImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels; 0 or less draws a circle.
     */
    private int radius = 0;
    private String name;
    /**
     * The most recently requested address. A fetch that completes after a later setAvatar call is
     * discarded by comparing against it.
     */
    private String url;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        backgroundPaint.setColor(getResources().getColor(R.color.c_brand));
        textPaint.setColor(getResources().getColor(R.color.c_white));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Shows the avatar of the family member with this user id.
     */
    public void setAvatar(String uid) {
        // An unknown uid gives a null name, while the picture lookup still runs with the same uid.
        FamilyMemberVO member = FamilyManager.getInstance().getMemberByUid(uid);
        setAvatar(member != null ? member.getShowNameNoRelation() : null,
                FamilyManager.getInstance().getAvatar(uid));
    }

    /**
     * Shows the picture at url, or the initials of name when url is empty.
     */
    public void setAvatar(String name, String url) {
        this.name = name;
        this.url = url;
        // Dropping the old drawable first keeps the previous member's picture from staying on
        // screen while the new one loads.
        setImageDrawable(null);
        if (!TextUtils.isEmpty(url)) {
            load(url);
        }
        invalidate();
    }

    public boolean hasAvatar() {
        return !TextUtils.isEmpty(url);
    }

    private void load(final String requestUrl) {
        ImageRequest request = ImageRequest.fromUri(Uri.parse(requestUrl));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so
        // setImageBitmap and the url comparison happen on the thread that owns the view.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline owns the bitmap only during this call, so a copy is shown.
                if (bitmap != null && TextUtils.equals(requestUrl, url)) {
                    setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            // A failed fetch changes nothing, so the initials background remains.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (radius <= 0) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        if (getDrawable() != null) {
            super.onDraw(canvas);
        } else {
            canvas.drawRect(bounds, backgroundPaint);
            String initials = Initials.getInitials(name);
            if (!TextUtils.isEmpty(initials)) {
                // One letter takes half the shorter side and more letters take a third, so a 90 by
                // 120 view gives 45 or 30.
                textPaint.setTextSize(Math.min(getWidth(), getHeight()) / (initials.length() > 1 ? 3f : 2f));
                // ascent is negative and descent positive, so subtracting their mean moves the
                // baseline until the glyphs are vertically centred. Ascent -28 and descent 8 put
                // it 10 px below the centre.
                float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(initials, bounds.centerX(), y, textPaint);
            }
        }
        canvas.restore();
    }
}
