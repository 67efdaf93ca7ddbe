package com.belrebex.hejia.widget.photoview.gesture;

/**
 * 手势监听器
 */
public interface GestureListener {

    /**
     * 拖动
     *
     * @param dx
     * @param dy
     */
    void onDrag(float dx, float dy);

    /**
     * fling a view so that the view can scroll slowly after drag gesture
     *
     * @param startX   Horizontal position to start from
     * @param startY   Vertical position to start from
     * @param velocityX Initial velocity of the fling (X) measured in pixels per second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per second.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 图片放大缩小时调用
     *
     * @param scaleFactor 焦点的比例因子
     * @param focusX      焦点的 x 坐标
     * @param focusY      焦点的 y 坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
