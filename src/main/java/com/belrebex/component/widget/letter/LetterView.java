/*
 * Draws a vertical bar of the letters from a LetterIndex at the right edge of the view, centred in
 * its height, with a filled circle behind the selected letter. A touch is mapped from its Y
 * coordinate to a letter slot; letter changes and the end of the touch are reported to listeners.
 * When a bound ListView stops scrolling, the selection is moved to the section of its first
 * visible item, and every scroll event is also passed on to an optional listener. Style values are
 * read from the theme on the first draw, so itemHeight and startY, which touch mapping uses, stay
 * zero until onDraw has run.
 */
package com.belrebex.component.widget.letter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belrebex.component.R;

import java.util.List;

public class LetterView extends View implements AbsListView.OnScrollListener {
    /**
     * Index into the LetterIndex letters, set both by touches and by idle scrolling.
     */
    private int selectedSection = 0;
    private int textColor;
    private int selectedTextColor;
    private int previewBackgroundColor;
    private float previewPadding;
    private int previewTextColor;
    private int previewBackgroundAlpha;
    private float previewRadius;
    private float totalHeight;
    private float itemHeight;
    private float startY;
    private final Paint textPaint = new Paint();
    private final Paint previewPaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private OnLetterChangedListener changedListener;
    private OnTouchFinishListener finishListener;
    private float selectedRadius;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Latest first visible item from onScroll, read when scrolling goes idle.
     */
    private int firstVisiblePosition;
    private LetterIndex letterIndex;

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public void setLetterIndex(LetterIndex letterIndex) {
        this.letterIndex = letterIndex;
    }

    public void bindListView(ListView listView, AbsListView.OnScrollListener scrollListener) {
        // This view replaces the list's scroll listener, so a caller's own listener has to be
        // passed here to keep receiving events.
        listView.setOnScrollListener(this);
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
        if (letterIndex == null)
            return;
        List<String> sectionList = letterIndex.getLetters();
        if (sectionList == null || sectionList.size() == 0)
            return;
        // The selection is synced only when scrolling becomes idle; a section of -1 keeps the old
        // selection.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (firstVisiblePosition == 0)
                selectedSection = 0;
            else {
                int section = letterIndex.getSectionForPosition(firstVisiblePosition);
                if (section >= 0)
                    selectedSection = section;
            }
            invalidate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisiblePosition = firstVisibleItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letterIndex == null)
            return;
        final List<String> sectionList = letterIndex.getLetters();
        if (sectionList == null || sectionList.size() == 0)
            return;
        // A text color of 0 means the style is not loaded yet; if the theme resolves the color to
        // 0, the style is read again on each draw.
        if (textColor == 0)
            loadStyle();
        totalHeight = sectionList.size() * itemHeight;
        // Five letters with a radius of 12px give itemHeight 24 and totalHeight 120; in a 600px
        // tall view startY is 240.
        startY = (getHeight() - totalHeight) / 2;
        // Keeps a strip two radii wide at the right edge for the bar.
        final float startX = getWidth() - selectedRadius * 2;

        textPaint.setColor(textColor);
        textPaint.setAlpha(255);
        int length = letterIndex.getLetters().size();
        //开始绘制索引
        for (int i = 0; i < length; i++) {
            // Centres each letter within one radius of width from startX.
            float tx = (selectedRadius - textPaint.measureText(sectionList.get(i))) / 2;
            if (i == selectedSection) {
                textPaint.setColor(selectedTextColor);
                // The circle's Y is the slot top plus half the text height, since ascent is
                // negative.
                canvas.drawCircle(startX + selectedRadius - textPaint.measureText("A") / 2, startY + itemHeight * i - (textPaint.ascent() - textPaint.descent()) / 2,
                        selectedRadius, selectedPaint);
            } else {
                textPaint.setColor(textColor);
            }
            // The baseline sits at the slot top minus ascent, so the glyph top lines up with the
            // slot top.
            canvas.drawText(sectionList.get(i), startX + tx, startY + itemHeight * i - textPaint.ascent(), textPaint);
        }
    }

    /**
     * 读取当前主题的配置
     */
    private void loadStyle() {
        Context context = new ContextThemeWrapper(getContext(), R.style.mainListViewStyle);
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.indexBarTheme, R.attr.indexBarStyle, 0);
        selectedRadius = typedArray.getDimension(R.styleable.indexBarTheme_indexSelectedRadius, 0);
        textPaint.setStrokeWidth(selectedRadius);
        textPaint.setTextSize(typedArray.getDimension(R.styleable.indexBarTheme_indexBarTextSize, 0));
        textColor = typedArray.getColor(R.styleable.indexBarTheme_indexBarTextColor, 0);
        selectedPaint.setColor(typedArray.getColor(R.styleable.indexBarTheme_indexSelectedBg, context.getResources().getColor(R.color.c_brand)));
        selectedTextColor = typedArray.getColor(R.styleable.indexBarTheme_indexSelectedTextColor, context.getResources().getColor(R.color.c_white));
        previewPaint.setTextSize(typedArray.getDimension(R.styleable.indexBarTheme_indexPreviewTextSize, 0));
        previewBackgroundColor = typedArray.getColor(R.styleable.indexBarTheme_indexPreviewBackgroundColor, 0);
        // Scales a 0 to 1 float to 0 to 255; 0.5 gives 127.
        previewBackgroundAlpha = (int) (typedArray.getFloat(R.styleable.indexBarTheme_indexPreviewBackgroundAlpha, 0) * 255);
        previewTextColor = typedArray.getColor(R.styleable.indexBarTheme_indexPreviewTextColor, 0);
        previewRadius = typedArray.getDimension(R.styleable.indexBarTheme_indexPreviewRadius, 0);
        previewPadding = typedArray.getDimension(R.styleable.indexBarTheme_indexPreviewPadding, 0);
        typedArray.recycle();
        // Each slot is as tall as the selection circle's diameter.
        itemHeight = selectedRadius * 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letterIndex == null)
            return super.dispatchTouchEvent(event);
        List<String> sectionList = letterIndex.getLetters();
        if (sectionList == null || sectionList.size() == 0)
            return super.dispatchTouchEvent(event);
        final int count = sectionList.size();
        final int action = event.getAction();
        // With startY 240 and itemHeight 24, a touch at y 290 gives 50 / 24, truncated to slot 2.
        // Truncation goes toward zero, so a touch up to one slot above the bar also gives slot 0.
        final int index = (int) ((event.getY() - startY) / itemHeight);
        final int temp = selectedSection;
        final OnLetterChangedListener listener = changedListener;
        final OnTouchFinishListener finishListener = this.finishListener;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (finishListener != null) {
                    finishListener.onTouchFinished();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a move to a different slot in range changes the selection, and only while a
                // change listener is set.
                if (temp != index && listener != null && index >= 0 && index < count) {
                    listener.onLetterChanged(sectionList.get(index));
                    selectedSection = index;
                    invalidate();
                }
                break;
            default:
        }
        // Every event is consumed once letters exist, so onTouchEvent is not reached for them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public interface OnTouchFinishListener {
        void onTouchFinished();
    }
}
