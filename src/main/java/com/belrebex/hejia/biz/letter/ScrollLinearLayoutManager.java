/*
 * A LinearLayoutManager that never allows vertical scrolling, so a list using it leaves vertical
 * scroll to an enclosing view. Only the four-argument constructor that RecyclerView uses when the
 * manager is named in XML is offered.
 */
package com.belrebex.hejia.biz.letter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class ScrollLinearLayoutManager extends LinearLayoutManager {



    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
