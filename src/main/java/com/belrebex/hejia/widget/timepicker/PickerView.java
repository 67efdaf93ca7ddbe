/*
 * Draws a vertical wheel of strings around a centre row and lets the user drag and fling it. The
 * state is selectedIndex plus a pixel offset. moveBy folds the offset back within half a row by
 * stepping the index, and onDraw paints rows around the index shifted by the offset. settle
 * animates through moveBy to a whole row before reporting. Programmatic changes cancel a running
 * animation first, so its update listener cannot move the freshly set index.
 */
package com.belrebex.hejia.widget.timepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel column of strings. The middle row is the selected one. Lists longer than the visible rows
 * loop, so scrolling past the last entry comes back to the first one.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(PickerView view, int index, String text);
    }

    /**
     * Rows shown at once. It sets the measured height and the row height after sizing, and lists
     * longer than this loop.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    /**
     * Index of the centre row. setData and the modulo steps in moveBy keep it in range, and it is
     * 0 when data is empty.
     */
    private int selectedIndex;
    /**
     * Drag offset of the wheel in pixels; positive when the rows have moved down.
     */
    private float offset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE applies only the change since the last
     * one.
     */
    private float lastY;
    /**
     * True when the last step moved to a later entry (index + 1).
     */
    private boolean forward = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xff333333;
    private int dimTextColor = 0xff999999;
    /**
     * 40dp until onSizeChanged replaces it with height / VISIBLE_ITEMS.
     */
    private float itemHeight;

    private VelocityTracker velocityTracker;
    /**
     * Running settle animation, or null. It is cleared by stopAnimation and when the animation
     * ends.
     */
    private ValueAnimator animator;
    private OnSelectListener listener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(dp(1));
        itemHeight = dp(40);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the entries without reporting. The selected index is kept when still in range.
     */
    public void setData(List<String> items) {
        stopAnimation();
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // For example, index 7 with a new 5-entry list becomes 4, and an empty list gives 0.
        if (selectedIndex >= data.size()) {
            selectedIndex = data.isEmpty() ? 0 : data.size() - 1;
        }
        offset = 0;
        invalidate();
    }

    /**
     * Replaces the entries, selects the first one and reports it.
     */
    public void setDataAndSelect(List<String> items) {
        setData(items);
        // Set after setData, which may have kept the old index. With an empty list, index 0 is out
        // of range, so nothing is reported.
        selectedIndex = 0;
        notifySelected();
    }

    /**
     * Replaces the entries, selects the given text (the first entry when it is absent) and reports
     * the selection.
     */
    public void setDataAndSelect(List<String> items, String selected) {
        setData(items);
        int index = data.indexOf(selected);
        selectedIndex = index >= 0 ? index : 0;
        notifySelected();
    }

    public void setDataWithSelected(List<String> items, String selected) {
        setDataAndSelect(items, selected);
    }

    /**
     * Selects the entry with the given text and reports it; unknown text is ignored.
     */
    public void setSelected(String text) {
        select(text, true);
    }

    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        stopAnimation();
        selectedIndex = index;
        offset = 0;
        invalidate();
        notifySelected();
    }

    public void select(String text, boolean notify) {
        int index = data.indexOf(text);
        if (index < 0) {
            return;
        }
        stopAnimation();
        selectedIndex = index;
        offset = 0;
        invalidate();
        if (notify) {
            notifySelected();
        }
    }

    /**
     * Direction of the latest index step in moveBy. Programmatic selection does not change it.
     */
    public boolean isForward() {
        return forward;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private boolean isLoop() {
        return data.size() > VISIBLE_ITEMS;
    }

    private void notifySelected() {
        if (listener != null && selectedIndex >= 0 && selectedIndex < data.size()) {
            listener.onSelect(this, selectedIndex, data.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 60dp width and five rows of height, limited by the parent's measure specs.
        int width = resolveSize((int) dp(60), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // Rows split the real height evenly, so five rows fill the view. A zero height keeps
            // the previous row height.
            itemHeight = (float) h / VISIBLE_ITEMS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float maxText = Math.min(itemHeight * 0.45f, dp(18));

        if (!data.isEmpty()) {
            int size = data.size();
            // One extra row on each side (i from -3 to 3) so a row sliding in from an edge is
            // drawn while offset is nonzero.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = selectedIndex + i;
                if (isLoop()) {
                    // The double modulo maps negatives into range: with size 7, index -2 becomes
                    // 5.
                    index = ((index % size) + size) % size;
                } else if (index < 0 || index >= size) {
                    continue;
                }
                float y = centerY + i * itemHeight + offset;
                // Distance from the centre in rows. One row away gives scale 0.85 and alpha 191.
                // Scale stops at 0.6 from about 2.7 rows and alpha at 0.3 from 2.8.
                float distance = Math.abs(y - centerY) / itemHeight;
                float scale = Math.max(0.6f, 1f - distance * 0.15f);
                textPaint.setTextSize(maxText * scale);
                // Only a row within half a row of the centre gets the dark colour.
                textPaint.setColor(distance < 0.5f ? textColor : dimTextColor);
                textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance * 0.25f)));
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Offsets by half of ascent plus descent so the glyphs are centred on y rather
                // than sitting on it.
                float baseline = y - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(data.get(index), centerX, baseline, textPaint);
            }
        }

        // Two lines bound the centre row as the selection band.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries, touches go to default View handling and no tracker is created.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is recycled on each up or cancel, and a new one is obtained on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture snaps to the nearest row without any fling.
                settle(event.getActionMasked() == MotionEvent.ACTION_UP ? velocity : 0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by dy pixels, stepping the selected index each time half a row is passed.
     */
    private void moveBy(float dy) {
        offset += dy;
        int size = data.size();
        // With 40px rows, an offset of 50 passes 20, so the index steps back once and the offset
        // becomes 10. Rows moving down bring earlier entries to the centre.
        while (offset > itemHeight / 2f) {
            // Without looping, the first entry stops the wheel and the offset is clamped at half a
            // row.
            if (!isLoop() && selectedIndex <= 0) {
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            // Adding size before the modulo wraps index 0 to size - 1.
            selectedIndex = (selectedIndex - 1 + size) % size;
            offset -= itemHeight;
            forward = false;
        }
        while (offset < -itemHeight / 2f) {
            if (!isLoop() && selectedIndex >= size - 1) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            selectedIndex = (selectedIndex + 1) % size;
            offset += itemHeight;
            forward = true;
        }
        invalidate();
    }

    /**
     * Lets the wheel run on by the fling distance, then snaps to the nearest row and reports it.
     */
    private void settle(float velocity) {
        // The fling adds 0.15 of the velocity, capped at ten rows either way. With 1000 px/s, 40px
        // rows and offset 5, extra is 150 and the target is round(155/40)*40 = 160, over 150 + 75
        // = 225 ms.
        float extra = Math.max(-itemHeight * 10, Math.min(itemHeight * 10, velocity * 0.15f));
        float target = Math.round((offset + extra) / itemHeight) * itemHeight;
        // Holds the previous animated value so that only the step is passed to moveBy. moveBy then
        // steps the index through every row crossed.
        final float[] last = {offset};
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(extra) / 2));
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            moveBy(value - last[0]);
            last[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel. This flag makes it skip the reset and
            // report when stopAnimation interrupted the settle.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!cancelled) {
                    // Clears any leftover from end clamping, then reports the row now in the
                    // centre.
                    offset = 0;
                    invalidate();
                    notifySelected();
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a settle in progress so it stops updating a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
