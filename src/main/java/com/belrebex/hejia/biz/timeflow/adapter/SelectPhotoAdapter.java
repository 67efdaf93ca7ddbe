/*
 * Fills a grid of photo cells from a PhotoInfoVo list, setting each image's height to one column's
 * share of the screen width and separating columns with a left margin. All the work is done in
 * bindItemData; convert is left empty. A tap on a cell reports its photo to the SelectListener.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.ViewHolder;

import java.util.List;

public class SelectPhotoAdapter extends CommonAdapter<PhotoInfoVo> {
    private Context context2;

    private int columns;//列数
    private int spacing;//图片间距（px）

    private int itemHeight;

    private SelectListener listener;

    public interface SelectListener {
        void onPhotoClick(PhotoInfoVo info);
    }

    public SelectPhotoAdapter(Context context, List<PhotoInfoVo> datas, int columns, SelectListener listener) {
        super(context, R.layout.item_select_photo, datas);
        this.datas = datas;
        this.context2 = context;
        this.columns = columns;
        this.listener = listener;

        int screenWidth = CommonUtils.getScreenWidthFromContext(context);

        //item间距
        spacing = CommonUtils.dpToPxApp(2.0F);

        // Height is one column's share of the screen width: a 1080 px screen with 3 columns gives
        // 360 px per item, and the int cast truncates, so 7 columns give 154.
        itemHeight = (int) (screenWidth * 1.0 / columns);//item高度 = 屏幕宽/列数
    }

    @Override
    protected void convert(ViewHolder viewHolder, PhotoInfoVo item) {

    }

    @Override
    public void bindItemData(ViewHolder viewHolder, final PhotoInfoVo item, int position) {
        SimpleDraweeView imgView = (SimpleDraweeView) viewHolder.findView(R.id.img_view);

        // The cast requires the image's parent in item_select_photo to be a RelativeLayout; the
        // params object is edited in place and then set back on the view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        params.height = itemHeight;

        //第一列不需要左间距
        if (position % columns != 0) {
            // The column index is position % columns. With 3 columns, positions 0, 3 and 6 start a
            // row and get zero margins, while position 4 gives 1 and gets the 2 dp left margin.
            params.leftMargin = spacing;
        } else {
            params.rightMargin = 0;
            params.leftMargin = 0;
        }

        //设置图片
        imgView.setLayoutParams(params);
        imgView.setImageURI(item.getHttpTokenUrl());

        // The listener is replaced on every bind, so a recycled cell reports the item it now
        // shows.
        viewHolder.getItemView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(item);
                }
            }
        });
    }
}
