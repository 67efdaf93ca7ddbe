/*
 * Base for list adapters over a list of items. It keeps the context, an inflater and the item
 * list, reports a count of 0 when the list is null, and uses each position as its id; subclasses
 * supply the row views.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // Replaces the empty default list with the caller's list, which may be null; getCount
        // handles null, but getItem does not.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
