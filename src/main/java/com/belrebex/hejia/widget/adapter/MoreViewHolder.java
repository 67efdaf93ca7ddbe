/*
 * Row holder that stores itself as the tag of its item view, binds any Butter Knife fields
 * declared on subclasses, and caches findView lookups by id in a SparseArray.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.io.Serializable;

/**
 * ViewHolder for MoreRecyclerAdapter
 */

public class MoreViewHolder extends RecyclerView.ViewHolder implements Serializable{

    protected Context context;

    private SparseArray<View> views;
    public MoreViewHolder(View itemView,Context context,ViewGroup root) {
        super(itemView);
        this.context=context;
        views=new SparseArray<View>();
        // Storing the holder as the view's tag lets code that only has the view get back to its
        // holder.
        this.itemView.setTag(this);
        ButterKnife.bind(this,itemView);
    }

    public MoreViewHolder(View itemView) {
        this(itemView, itemView.getContext(),null);
    }


    @SuppressWarnings("unchecked")
    public <T extends View > T findView(int id) {
        // A view that is missing is cached as null, so its lookup runs again on every call.
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }



    public View getItemView() {
        return itemView;
    }
}
