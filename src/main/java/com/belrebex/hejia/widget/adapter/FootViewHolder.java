/*
 * Marks the footer row's holder so MoreRecyclerAdapter can skip it when binding.
 */
package com.belrebex.hejia.widget.adapter;

import android.view.View;

public class FootViewHolder extends MoreViewHolder {
    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
