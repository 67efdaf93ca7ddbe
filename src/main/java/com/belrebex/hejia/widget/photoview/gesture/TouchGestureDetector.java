package com.belrebex.hejia.widget.photoview.gesture;

import android.view.MotionEvent;

/**
 * 设置拖动imageview的手势监听器
 * <p>
 * （类似 {@link android.view.GestureDetector.OnGestureListener}).
 */
public interface TouchGestureDetector {

    /**
     * 手势监听器
     *
     * @param listener
     */
    void setListener(final GestureListener listener);

    /**
     * 是否在拖动图片
     *
     * @return
     */
    boolean isDragging();

    /**
     * 是否在做缩放操作
     *
     * @return
     */
    boolean isScaling();

    /**
     * 当用户触摸屏幕时，
     * 所有的触摸事件将通过此方法。
     *
     * @param ev
     * @return
     */
    boolean onTouchEvent(MotionEvent ev);
}
