/*
 * RecyclerView adapter with no header or footer, so adapter positions are data indices. The
 * subclass picks a row layout for each view type through getItemLayoutId and binds rows in
 * convert. Each new holder gets click and long-click listeners that look up the item at the
 * holder's current position and call OnItemListener. Clicks are debounced to one per 500 ms unless
 * allowRapidClick is set; long clicks are not debounced.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.CollectionUtils;

import java.util.List;

public abstract class CustomAdapter<T> extends RecyclerView.Adapter{
    protected List<T> datas;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected boolean allowRapidClick = false;
    protected OnItemListener itemListener;
    /**
     * A single timestamp shared by every row, so the debounce spans the whole list.
     */
    long lastClickTime = 0L;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CustomAdapter(Context mContext, List<T> datas) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // The layout comes from the subclass for each view type, and click listeners are attached
        // once per holder, not on every bind.
        ViewHolder holder = ViewHolder.create(mContext, parent, getItemLayoutId(viewType));
        setClickListeners(holder);
        return holder;
    }

    protected abstract int getItemLayoutId(int viewType);


    public void bindItem(ViewHolder holder, int position) {
        // Positions past the end of the list are left unbound.
        if(position < datas.size()){
            bindItemData(holder, datas.get(position), position);
        }
    }

    public void bindItemData(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // Null and empty data both give zero rows, so nothing is bound against a null list.
        if(CollectionUtils.isEmpty(datas)) {
            return 0;
        }
        return datas.size();
    }

    /** 绑定至Item的监听 */
    public void setClickListeners(final ViewHolder holder) {
        holder.getItemView().setOnClickListener(view -> onItemClick(holder, view));
        holder.getItemView().setOnLongClickListener(view -> onItemLongClick(holder, view));
    }


    private void onItemClick(ViewHolder holder, View v) {
        if( itemListener != null){
            // Can be NO_POSITION (-1) while a layout is pending; the range check below then drops
            // the click.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < datas.size()) {
                if(allowRapidClick){
                    itemListener.onItemClick(v, holder, datas.get(position), position);
                }else{
                    long currentTimeMillis = System.currentTimeMillis();
                    // A tap within 500 ms of the previous one is dropped but still moves the timer
                    // forward, so steady taps 400 ms apart fire only once until a pause of at
                    // least 500 ms.
                    if(currentTimeMillis - lastClickTime < 500){
                        lastClickTime = currentTimeMillis;
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    itemListener.onItemClick(v, holder, datas.get(position), position);
                }

            }
        }
    }

    /**
     * Returns the listener's answer so the listener decides whether the long press is consumed;
     * without a listener or a valid position it returns false and the press is not consumed.
     */
    private boolean onItemLongClick(ViewHolder holder, View v) {
        if( itemListener != null){
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < datas.size()) {
                return itemListener.onItemLongClick(v, holder, datas.get(position), position);
            }
        }
        return false;
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** 子类实现，用于绘制ViewHolder */
    protected abstract void convert(ViewHolder holder, T item);

    public interface OnItemListener<T> {

        /** 点击时的回调 */
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

        /** 长按时的回调 */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }





}
