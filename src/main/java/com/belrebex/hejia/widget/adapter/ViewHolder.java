/*
 * Row holder used by CommonAdapter and CustomAdapter. create inflates a row layout, findView
 * caches child lookups by id, and the setters return this so calls can be chained.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private Context context;


    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        views=new SparseArray<View>();
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Inflates against the parent for its layout params without attaching to it, because
        // RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View > T findView(int id) {
        // Each id is searched for once and then served from the cache; an id that is not found is
        // looked up again next time.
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

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        // Ids not found in the row are skipped.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
