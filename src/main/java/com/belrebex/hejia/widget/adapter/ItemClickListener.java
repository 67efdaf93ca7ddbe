/*
 * Click and long-click callback for MoreRecyclerAdapter rows; a long click returns whether it was
 * consumed.
 */
package com.belrebex.hejia.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {

    /** 点击时的回调 */
    void onItemClick(ViewGroup parent, View v, T t, int position);

    /** 长按时的回调 */
    boolean onItemLongClick(ViewGroup parent, View v, T t, int position);

}
