/*
 * Configures RecyclerViews with linear layout managers, either vertical or horizontal, and marks
 * each one as fixed size.
 */
package com.belrebex.hejia.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerLayouts {
    public static void setupVerticalLayout(RecyclerView recycler, Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not resize the view
        // itself, so it can skip a full layout pass.
        recycler.setHasFixedSize(true);
    }

    public static void setupHorizontalLayout(RecyclerView recycler, Context context) {
        // The horizontal variant uses ScrollSpeedLinearLayoutManger and starts scrolled to
        // position 0.
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
    }
}
