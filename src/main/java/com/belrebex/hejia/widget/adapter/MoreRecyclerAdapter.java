/*
 * RecyclerView adapter that owns its data list and can show one footer row after the data.
 * Subclasses bind rows in onBindItem and can override hasFooter, createFootView,
 * getLayoutIdForType, isItemClickable and getHolderPosition. Rows of view type 0 are wrapped in
 * MoreViewHolder and get click listeners. When hasFooter is true, the row at data.size() has type
 * 1, gets a FootViewHolder from createFootView and is skipped during binding. setData replaces the
 * contents and addData appends, and both refresh the whole list.
 */
package com.belrebex.hejia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class MoreRecyclerAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter{

    /**
     * a item layout Resource id
     */
    protected int layoutId;
    /**
     * android context
     */
    protected Context context;

    /**
     * Receives the parent, the clicked view, the item and its position for each click and long
     * click on a clickable row.
     */
    private ItemClickListener itemListener;



    /**
     * data
     */
    public List<T> data;

    public MoreRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        data = new ArrayList<>();
    }

    /**
     *
     * @param parent parent view
     */
    protected View inflateDefaultView(ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(layoutId,parent,false);
    }


    protected View inflateView(ViewGroup parent, int resource)
    {
        return LayoutInflater.from(context).inflate(resource,parent,false);
    }



    /**
     *  RecyclerView item count
     */
    @Override
    public int getItemCount() {
        // Example: 10 items with a footer gives 11 rows.
        return data.size() + (hasFooter()?1:0);
    }

    /**
     *   check has foot view
     * @return true -> has otherwise don't have
     */
    protected boolean hasFooter()
    {
        return false;
    }

    /**
     *
     * @param list each data
     */
    public void setData(List<T> list)
    {
        // The list is cleared before the null check, so setData(null) empties the adapter.
        data.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * @param parent   RecyclerView parent
     * @param viewType Item viewType
     * @return         Item viewHolder
     */
    public MoreViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int resId = getLayoutIdForType(viewType);
        // A positive resource from getLayoutIdForType picks a layout for each view type; 0, the
        // default, falls back to layoutId.
        View view = resId > 0 ? inflateView(parent,resId) : inflateDefaultView(parent);
        MoreViewHolder holder = new MoreViewHolder(view, context, parent);
        bindClickListeners(parent,holder,viewType);
        return holder;
    }

    protected int getLayoutIdForType(int viewType)
    {
        return 0;
    }

    /**
     * 添加更多的数据
     */
    public void addData(List<T> list)
    {
        if (list == null)
            return;
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * the RecyclerView Item holder
     */
    public MoreViewHolder createViewHolderByType(ViewGroup parent, int viewType)
    {
       if (hasFooter())
       {
           // Type 1 is the footer value returned by getItemViewType. The footer holder is built
           // separately, so it never gets click listeners.
           if (viewType == 1)
           {
               View view = createFootView(parent);
               FootViewHolder footViewHolder = new FootViewHolder(view);
               return footViewHolder;
           }
           return createItemHolder(parent,viewType);

       }else {
           return createItemHolder(parent,viewType);
       }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent,viewType);
    }


    protected void bindClickListeners(final ViewGroup parent, final MoreViewHolder holder, int viewType) {
        // Rows whose type is not clickable get no click or long-click listeners.
        if( !isItemClickable(viewType) ){
            return;
        }
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( itemListener != null){
                    // By default this is the adapter position, and NO_POSITION during a pending
                    // layout is ignored. An override must return a valid index into data.
                    int position = getHolderPosition(holder);
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    itemListener.onItemClick(parent,v,data.get(position),position);
                }
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if( itemListener != null){
                    int position = getHolderPosition(holder);
                    if (position == RecyclerView.NO_POSITION)
                        return false;
                    return itemListener.onItemLongClick(parent,v,data.get(position),position);
                }
                return false;
            }
        });
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * 创建尾部View在各个子类中实现
     */
    protected View createFootView(ViewGroup parent)
    {
        return null;
    }

    /**
     * what you need to do in Item view
     * @param holder   ViewHolder
     * @param position item position
     */
    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer holder is skipped so that only data-row holders are cast to VH. Because the
        // cast is unchecked, VH must be a type the MoreViewHolder instances satisfy.
        if (position < getItemCount()) {
            if (hasFooter()) {
                if (!(holder instanceof FootViewHolder)) {
                    onBindItem((VH)holder, position);
                }
            } else {
                onBindItem((VH) holder, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter())
        {
            // Position data.size() is the slot right after the last item, where the footer sits.
            return (position == data.size() ? 1 : 0);
        }
        return 0;
    }
}
