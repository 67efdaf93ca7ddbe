/*
 * Decodes a picture file at a reduced sample size, draws it centred and scaled to fit inside the
 * view, and turns finger drags into strokes over it. onSizeChanged rebuilds the picture-to-view
 * matrix and its inverse. Touches are mapped through the inverse, so each stroke's path is stored
 * in picture coordinates. onDraw replays the stroke list under the matrix, and getGraffitiBitmap
 * replays it on a copy of the picture. A touch becomes a stroke only after it moves beyond the
 * touch slop; otherwise it is reported as a single tap.
 */
package com.belrebex.component.widget.graffitiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture at the given path fitted into the view and lets the user draw strokes over
 * it with the pen colour. Strokes are kept in picture coordinates, can be revoked one by one, and
 * {@link #getGraffitiBitmap()} gives the picture with the strokes drawn in.
 */
public class GraffitiView extends View {

    /**
     * Pen width in density-independent pixels; at density 3 this gives 12 screen pixels.
     */
    private static final float PEN_WIDTH_DP = 4f;

    /**
     * Null when no path was given or the file could not be decoded; onDraw, getGraffitiBitmap and
     * getPictureScale each check for it.
     */
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Strokes in drawing order; a stroke joins only once its touch has moved past the slop, so
     * revoke removes the newest one that was actually drawn.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Inverse of drawMatrix, used to map touch points from view to picture coordinates; it is
     * recomputed only when the fit scale is non-zero.
     */
    private final Matrix inverseMatrix = new Matrix();
    private final float touchSlop;
    private final float penWidth;

    private GraffitiTouchListener touchListener;
    private int penColor = Color.RED;
    /**
     * Stroke of the touch in progress, null between touches; ACTION_MOVE ignores events while it
     * is null.
     */
    private Stroke currentStroke;
    private float downX;
    private float downY;
    /**
     * True once the current touch has travelled more than touchSlop from the down point; it
     * decides between a stroke and a tap.
     */
    private boolean moved;

    public GraffitiView(Context context, String imageUrl) {
        super(context);
        bitmap = decodeBitmap(context, imageUrl);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        penWidth = PEN_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    private static Bitmap decodeBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The largest screen side is the target: the loop doubles inSampleSize while halving once
        // more would still leave a side at least that large. For a 4000×3000 picture on a
        // 1920-pixel screen, 4000/2 = 2000 ≥ 1920 gives 2; then 4000/4 = 1000 and 3000/4 = 750 are
        // both below, so the picture decodes at 2000×1500.
        int maxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSize || options.outHeight / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    public void setTouchListener(GraffitiTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public boolean canRevoke() {
        return !strokes.isEmpty();
    }

    /**
     * Removes the last stroke.
     */
    public void revoke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * The picture with all strokes drawn in, at the picture's size; null without a picture.
     */
    public Bitmap getGraffitiBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Paths are already in picture coordinates, so no matrix is applied; only the width is
        // divided by the fit scale so the stroke keeps its on-screen thickness relative to the
        // picture. With scale 0.5, a 12-pixel pen becomes 24 picture pixels; before layout the
        // scale is 0 and the raw width is used.
        float scale = getPictureScale();
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, scale == 0 ? 1 : 1 / scale);
        }
        return result;
    }

    /**
     * Fit-inside scale: the smaller of the two ratios, so the whole picture shows. A 2000×1500
     * picture in a 1080×1920 view gives min(0.54, 1.28) = 0.54. Returns 0 without a picture or
     * before the view has a size.
     */
    private float getPictureScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private void updateMatrix() {
        drawMatrix.reset();
        float scale = getPictureScale();
        if (scale == 0) {
            return;
        }
        // Centres the scaled picture; with the numbers above, dx = (1080 − 1080) / 2 = 0 and dy =
        // (1920 − 810) / 2 = 555.
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(dx, dy);
        drawMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Drawing below is in picture coordinates; the stroke width is divided by the scale here
        // and multiplied back by the matrix, so it appears at penWidth on screen.
        canvas.concat(drawMatrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        float scale = getPictureScale();
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, scale == 0 ? 1 : 1 / scale);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // Maps the touch into picture coordinates for the path; the raw view coordinates are still
        // used for the slop test.
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Pen colour and width are fixed at touch-down, so a colour change applies from
                // the next stroke.
                currentStroke = new Stroke(penColor, penWidth);
                currentStroke.path.moveTo(point[0], point[1]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke == null) {
                    return true;
                }
                // Adding the stroke only on crossing the slop means a tap leaves nothing to draw
                // or revoke.
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                    strokes.add(currentStroke);
                }
                if (moved) {
                    currentStroke.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                // A cancel never counts as a tap; onTouchUp fires for both up and cancel, whether
                // or not a stroke was drawn.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && touchListener != null) {
                    touchListener.onSingleTap(this);
                }
                if (touchListener != null) {
                    touchListener.onTouchUp(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }

        /**
         * widthScale turns the on-screen pen width into picture pixels.
         */
        void draw(Canvas canvas, float widthScale) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(width * widthScale);
            canvas.drawPath(path, paint);
        }
    }
}
