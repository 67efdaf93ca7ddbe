/*
 * Binds each ConfigData item to a list row: items whose familyNetType is -1 show only a
 * placeholder label on a gray background with 5dp rounded corners, and other items show their name
 * and a buy button whose label depends on the type. Clicks on the buy button are debounced and
 * passed, with the row's item, to the Callback set through setListener. Every row also loads the
 * item's image, sized to the screen width less 90dp.
 */
package com.belrebex.hejia.biz.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.Callback;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.main.model.ConfigData;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class VirtualPackageAdapter extends CommonAdapter<ConfigData> {

    /**
     * Stays null until setListener is called, and any click before then is ignored.
     */
    private Callback<ConfigData> listener;

    public VirtualPackageAdapter(Context context, int layoutId, List<ConfigData> datas) {
        super(context, layoutId, datas);
    }

    public void setListener(Callback<ConfigData> listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final ConfigData item) {
        if (item.getFamilyNetType() == -1) {
            holder.setVisible(R.id.tv_title, false);
            holder.setVisible(R.id.tv_buy_package, false);
            TextView tvNotFamily = (TextView) holder.findView(R.id.tv_not_family);
            tvNotFamily.setVisibility(View.VISIBLE);
            Drawable btnBg = DrawableUtils.createRoundedDrawable(CommonUtils.dipToPxApp(5), mContext.getResources().getColor(R.color.c_gray1));
            tvNotFamily.setBackground(btnBg);
        } else {
            // Each branch sets every toggled view's visibility explicitly, because a recycled row
            // can still hold the other branch's state.
            holder.setVisible(R.id.tv_title, true);
            holder.setVisible(R.id.tv_buy_package, true);
            holder.setVisible(R.id.tv_not_family, false);
            holder.setText(R.id.tv_title, item.getName());
            // Type 0 selects the first label resource, and any other type that reaches this branch
            // selects the second.
            holder.setText(R.id.tv_buy_package, item.getFamilyNetType() == 0 ? mContext.getString(R.string.open_china_net) : mContext.getString(R.string.open_guangxi_net));
            holder.setOnClickListener2(R.id.tv_buy_package, new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.call(item);
                    }
                }
            });
        }

        SimpleDraweeView sdvImg = (SimpleDraweeView) holder.findView(R.id.sdv_pic);
        // Width example: on a 1080px-wide screen at density 3, 90dp is 270px, so the image is
        // requested at 810px.
        CommonUtils.loadImage(sdvImg, item.getImageUrl(), CommonUtils.getScreenWidthFromContext(mContext) - CommonUtils.dipToPxApp(90));
    }
}
