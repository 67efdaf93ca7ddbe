/*
 * RecyclerView subclass that adds no behaviour: each of its three constructors passes its
 * arguments straight to the matching RecyclerView constructor, so layouts naming it get a standard
 * list.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Plain RecyclerView used from layouts.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
