/*
 * Binds InteractCard items into item views. Each item's root layout gets left and right margins
 * chosen by its position in the list, and its image view loads the item's imageUrl.
 */
package com.belrebex.hejia.biz.interact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.interact.model.InteractCard;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class InteractCardAdapter extends CommonAdapter<InteractCard> {

    public InteractCardAdapter(Context context, int layoutId, List<InteractCard> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Left empty; all binding happens in bindItemData, which also receives the position.
     */
    @Override
    protected void convert(ViewHolder holder, InteractCard InteractCard) {

    }

    /**
     * Margins depend on position. The first item gets 15dp left and 10dp right, the last gets only
     * 15dp right, and any other gets 10dp right, so items sit 10dp apart with 15dp at both outer
     * ends. With a single item, position 0 wins the first branch, so it gets 15dp left and 10dp
     * right instead of a 15dp trailing margin.
     */
    @Override
    public void bindItemData(ViewHolder holder, InteractCard item, int position) {

        SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.iv_image);
		View layoutView = holder.findView(R.id.root_layout);
        // Without a root_layout view the margins are skipped, but the image is still loaded below.
        if(layoutView != null) {
            if (position == 0) {
                // New params are built on every bind, so a view bound again at another position
                // takes that position's margins. Width and height are forced to wrap content,
                // replacing whatever the layout file set.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtils.dipToPxApp(15), 0, CommonUtils.dipToPxApp(10), 0);
                layoutView.setLayoutParams(params);
            } else if(position == datas.size() - 1) {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtils.dipToPxApp(15), 0);
                layoutView.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtils.dipToPxApp(10), 0);
                layoutView.setLayoutParams(params);
            }
        }

        // The image is loaded whether or not the margins were applied.
        CommonUtils.loadImageUri(draweeView, item.imageUrl);
    }
}
