package com.belrebex.hejia.widget.photoview;

import android.view.MotionEvent;

public class Compat {

    /**
     * Index of the pointer an ACTION_POINTER_DOWN/UP action is about.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
