/*
 * RecyclerView adapter whose rows are laid out as an optional header at position 0, then the data
 * rows inflated from one layout id, then an optional footer. Each data row is passed to the
 * subclass's convert. Click and long-click listeners are attached only to data-row holders when
 * they are created. The listeners convert the adapter position back to a data index before calling
 * OnItemListener, and clicks are debounced unless allowRapidClick is set.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.CollectionUtils;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter{
    protected List<T> datas;
    protected int layoutId;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected boolean allowRapidClick = false;
    protected OnItemListener itemListener;
    /**
     * Count of rows placed before the data. It is added to getItemCount and subtracted from
     * adapter positions to get data indices.
     */
    private int headerCount = 0;
    private int footerCount = 0;
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_HEAD = 0;
    protected static final int TYPE_FOOTER = 2;
    /**
     * A single timestamp shared by every row, so the debounce applies across the whole list and
     * not per item.
     */
    long lastClickTime = 0L;
    
    private View headerView;
    private View footerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonAdapter(Context mContext, int layoutId, List<T> datas) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.datas = datas;
    }



    @Override
    public int getItemViewType(int position) {
        int dataSize = getDataSize();
        if (dataSize == 0) {
            if (headerCount == 0 || position != 0){
                return TYPE_FOOTER;
            } else {
                return TYPE_HEAD;
            }
        }
        // Only position 0 is checked, so at most one header row is supported.
        if (headerCount != 0 && position == 0){
            return TYPE_HEAD;
        } else if (footerCount != 0 && position == headerCount + dataSize){
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new ViewHolder(mContext,headerView);
        } else if (viewType == TYPE_ITEM){
            ViewHolder holder = ViewHolder.create(mContext, parent, layoutId);
            setClickListeners(holder);
            return holder;
        } else {
            return new ViewHolder(mContext, footerView);
        }
    }

    public void bindItem(ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_ITEM) {
            // Example: with one header row, adapter position 2 binds datas index 1.
            bindItemData(holder, datas.get(position - headerCount), position - headerCount);
        }
    }

    public void bindItemData(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // Null or empty data still shows the header and footer rows.
        if(CollectionUtils.isEmpty(datas)) {
            return headerCount + footerCount;
        }
        return datas.size()+headerCount+footerCount;
    }

    /** 绑定至Item的监听 */
    public void setClickListeners(final ViewHolder holder) {
        holder.getItemView().setOnClickListener(view -> onItemClick(holder, view));
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if( itemListener != null){
                    // getAdapterPosition can be NO_POSITION (-1) while a layout is pending.
                    // Subtracting the header count and checking the range filters that out, along
                    // with the header and footer rows.
                    int position = holder.getAdapterPosition()-headerCount;
                    if (position >= 0 && position < datas.size()) {
                        return itemListener.onItemLongClick(v, holder, datas.get(position), position);
                    }
                }
                return false;
            }
        });
    }


    private void onItemClick(ViewHolder holder, View v) {
        if( itemListener != null){
            int position = holder.getAdapterPosition()-headerCount;
            if (position >= 0 && position < datas.size()) {
                if(allowRapidClick){
                    itemListener.onItemClick(v, holder, datas.get(position), position);
                }else{
                    long currentTimeMillis = System.currentTimeMillis();
                    // A tap within 500 ms of the previous tap is dropped but still resets the
                    // timer. Example: taps at 0, 400, 800 and 1400 ms fire at 0 and 1400 only.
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

    /**
     * Null and empty lists both give 0, so getItemViewType never calls size() on null.
     */
    private int getDataSize() {
        if (CollectionUtils.isNotEmpty(datas)) {
            return datas.size();
        }
        return 0;
    }


}
