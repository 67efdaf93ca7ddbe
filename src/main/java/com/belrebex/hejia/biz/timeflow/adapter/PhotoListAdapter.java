/*
 * Shows photos grouped into upload batches in one flat items list: each batch is a PhotoBatchVo
 * title row followed by its PhotoInfoVo cells, and all of them share the batch's puId. Outside
 * select mode a tap opens a photo, and a "no more" footer follows the last item. In select mode,
 * photo taps and per-batch select-all buttons update both the flags on the items and the
 * selectedPhotos map, and the listener receives a fresh list after each change. A batch title's
 * state is recomputed from its photos after each single-photo toggle.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.StoragePaths;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.model.PhotoBatchVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoItemBase;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<PhotoItemBase> items;

    private PhotoSelectListener listener;

    /**
     * Selected photos keyed by PId, so selecting the same photo twice keeps a single entry.
     */
    private Map<Long, PhotoInfoVo> selectedPhotos = new HashMap<>();

    private boolean selectMode = false;

    public PhotoListAdapter(Context context, List<PhotoItemBase> items, PhotoSelectListener listener) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    /**
     * Switching modes drops every selection and redraws the whole list, because the item count
     * changes too: the footer row exists only outside select mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        clearSelections();
        notifyDataSetChanged();
    }

    /**
     * Resets both the map and the per-item flags, since bind reads those flags to draw the check
     * icons and title buttons.
     */
    private void clearSelections() {
        selectedPhotos.clear();

        if (CollectionUtils.isNotEmpty(items)) {
            for (PhotoItemBase item : items) {
                if (item instanceof PhotoBatchVo) {
                    PhotoBatchVo batchVo = (PhotoBatchVo) item;
                    batchVo.setHaveSelect(false);
                } else if (item instanceof PhotoInfoVo) {
                    PhotoInfoVo photoInfoVo = (PhotoInfoVo) item;
                    photoInfoVo.setSelect(false);
                }
            }
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_title, parent, false));
        } else if (viewType == 2) {
            viewHolder = new NoMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_no_more, parent, false));
        } else {
            viewHolder = new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
        }
        return viewHolder;
    }

    /**
     * Marks every photo of batch puId as selected or not, updates the map to match, and refreshes
     * the batch's rows.
     */
    private void setBatchSelected(long puId, boolean select) {
        if (CollectionUtils.isNotEmpty(items)) {
            // This local items counter shadows the field, which is why the loop reaches the list
            // through PhotoListAdapter.this.items.
            int startPos = 0, items = 1;
            for (int i = 0; i < PhotoListAdapter.this.items.size(); i++) {
                PhotoItemBase item = PhotoListAdapter.this.items.get(i);
                // All rows of a batch share its puId. The header fixes where the refresh starts,
                // and each photo adds one row to the refresh count.
                if (item.getPuId() == puId) {
                    if (item instanceof PhotoBatchVo) {
                        PhotoBatchVo batchVo = (PhotoBatchVo) item;
                        batchVo.setHaveSelect(select);
                        startPos = i;
                    }
                    if (item instanceof PhotoInfoVo) {
                        PhotoInfoVo photoInfoVo = (PhotoInfoVo) item;
                        photoInfoVo.setSelect(select);
                        items++;

                        if (select) {
                            selectedPhotos.put(photoInfoVo.getPId(), photoInfoVo);
                        } else {
                            selectedPhotos.remove(photoInfoVo.getPId());
                        }
                    }
                }
            }

            // The counter starts at 1 and gains one per photo. For a header at 4 with 3 photos it
            // ends at 4, and rows 4 to 7 are refreshed.
            notifyItemRangeChanged(startPos, items);
        }
    }

    /**
     * Recomputes a batch header's haveSelect after one photo is toggled: true as soon as any photo
     * of that batch is found selected, false if none is.
     */
    private void updateBatchState(long puId) {
        if (CollectionUtils.isNotEmpty(items)) {
            boolean haveSelect = false;
            int i = 0;
            int batchPos = 0;
            PhotoBatchVo batch = null;
            for (; i < items.size(); i++) {
                PhotoItemBase item = items.get(i);
                if (item.getPuId() == puId) {
                    if (item instanceof PhotoBatchVo) {
                        batch = (PhotoBatchVo) item;
                        batchPos = i;
                    }
                    if (item instanceof PhotoInfoVo) {
                        PhotoInfoVo photoInfoVo = (PhotoInfoVo) item;
                        if (photoInfoVo.isSelect()) {
                            haveSelect = true;
                            // One selected photo is enough, so the scan stops here.
                            break;
                        }
                    }
                }
            }

            // Only the header row is redrawn, which switches its button between select-all and
            // cancel.
            if (batch != null) {
                batch.setHaveSelect(haveSelect);

                notifyItemChanged(batchPos);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // Title holders are created only for PhotoBatchVo items (type 0), so this cast matches
            // getItemViewType.
            final PhotoBatchVo batch = (PhotoBatchVo) items.get(position);

            TitleViewHolder tHolder = (TitleViewHolder) holder;

            tHolder.timeTv.setText(DateUtils.formatTime(batch.getUploadTime()));
            if (selectMode) {
                // The button shows cancel when the batch has any selection and select-all
                // otherwise. A tap follows the same rule, clearing the whole batch if anything in
                // it is selected.
                tHolder.selectTv.setText(batch.isHaveSelect() ? R.string.album_detail_select_cancel : R.string.album_detail_select_all);
                tHolder.selectTv.setVisibility(View.VISIBLE);

                tHolder.selectTv.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (batch.isHaveSelect()) {
                            setBatchSelected(batch.getPuId(), false);
                        } else {
                            setBatchSelected(batch.getPuId(), true);
                        }

                        if (listener != null) {
                            // A new list is sent each time, so later changes to the map do not
                            // alter the list the listener holds.
                            listener.onSelectionChanged(new ArrayList<>(selectedPhotos.values()));
                        }
                    }
                });

                tHolder.uploadInfoTv.setVisibility(View.GONE);
            } else {
                tHolder.selectTv.setVisibility(View.GONE);

                tHolder.uploadInfoTv.setVisibility(View.VISIBLE);
                String name = AlbumManager.getInstance().getDisplayName(batch.getUploadUid());
                tHolder.uploadInfoTv.setText(context.getString(R.string.album_detail_upload_user, name));
            }
        } else if (holder instanceof PhotoViewHolder) {
            final PhotoInfoVo photo = (PhotoInfoVo) items.get(position);

            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            // The image is loaded through StoragePaths at 80 by 80, from a URI parsed out of the
            // photo's token URL.
            StoragePaths.loadImage(photoHolder.imgView, Uri.parse(photo.getHttpTokenUrl()), 80, 80);

            // Toggles the photo in place: the icon text changes directly instead of rebinding the
            // row, then the batch header is recomputed and the new selection is reported.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photo.isSelect()) {
                        photoHolder.selectCheck.setText(R.string.icon_font_weixuanzhong);
                        photo.setSelect(false);
                        selectedPhotos.remove(photo.getPId());
                    } else {
                        photoHolder.selectCheck.setText(R.string.icon_font_xuanzhong);
                        photo.setSelect(true);
                        selectedPhotos.put(photo.getPId(), photo);
                    }

                    updateBatchState(photo.getPuId());

                    if (listener != null) {
                        listener.onSelectionChanged(new ArrayList<>(selectedPhotos.values()));
                    }
                }
            };
            if (selectMode) {
                photoHolder.selectCheck.setText(photo.isSelect() ? R.string.icon_font_xuanzhong : R.string.icon_font_weixuanzhong);
                photoHolder.selectCheck.setVisibility(View.VISIBLE);
                // The icon and the whole cell share the same toggle, so a tap anywhere on the cell
                // selects it.
                photoHolder.selectCheck.setOnClickListener(clickListener);
                photoHolder.itemView.setOnClickListener(clickListener);
            } else {
                photoHolder.selectCheck.setVisibility(View.GONE);

                // Outside select mode the cell only opens the photo, and the debouncing listener
                // drops rapid repeat taps.
                photoHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onPhotoClick(photo);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before items.get, because position items.size() is the footer and has no item.
        // The codes are 0 for a batch title, 1 for a photo and 2 for the footer; with 5 items
        // outside select mode, position 5 is the footer.
        if (!selectMode && position == items.size()) {
            return 2;
        }

        PhotoItemBase item = items.get(position);
        if (item instanceof PhotoBatchVo) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, not even the footer. Otherwise select mode shows
        // items.size() rows, and normal mode adds one more row for the footer.
        return CollectionUtils.isNotEmpty(items) ? (selectMode ? items.size() : items.size() + 1) : 0;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.upload_info_tv)
        TextView uploadInfoTv;
        @BindView(R.id.select_tv)
        TextView selectTv;

        TitleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        SimpleDraweeView imgView;
        @BindView(R.id.select_check)
        FontIcon selectCheck;

        PhotoViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    static class NoMoreViewHolder extends RecyclerView.ViewHolder {

        NoMoreViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for opening a photo outside select mode and for each selection change inside it.
     */
    public interface PhotoSelectListener {
        void onPhotoClick(PhotoInfoVo info);

        void onSelectionChanged(List<PhotoInfoVo> list);
    }
}
