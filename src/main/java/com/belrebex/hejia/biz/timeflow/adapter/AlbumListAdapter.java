/*
 * Feeds a RecyclerView of albums framed by a fixed header, a trailing "add" placeholder tile and a
 * footer. getItemViewType maps each position to a type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills album rows from albums, shifted by one because the
 * header comes first. Taps go to the AlbumActionListener: album rows report their album, and the
 * placeholder reports an add request.
 */
package com.belrebex.hejia.biz.timeflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference as the constructor received it; the item count and every row position
     * follow its current size.
     */
    private List<AlbumInfoVo> albums;

    private AlbumActionListener listener;

    public AlbumListAdapter(Context context, List<AlbumInfoVo> albums, AlbumActionListener listener) {
        this.listener = listener;
        this.albums = albums;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // Type codes come from getItemViewType: 0 is an album, 2 the footer and 3 the header.
        // Anything else, which is type 1, gets a placeholder built from the album row layout so it
        // can reuse that row's views.
        if (viewType == 0) {
            viewHolder = new NomalViewHolder(inflater.inflate(R.layout.item_album_info, parent, false));
        } else if (viewType == 2) {
            viewHolder = new FooterViewHolder(inflater.inflate(R.layout.item_album_footer, parent, false));
        } else if (viewType == 3) {
            viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.item_album_header, parent, false));
        } else {
            viewHolder = new PlaceholderViewHolder(inflater.inflate(R.layout.item_album_info, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder test must come first because PlaceholderViewHolder extends
        // NomalViewHolder, so the second test would also match it and try to bind an album. Album
        // i sits at position i + 1 behind the header. Header and footer rows need no data and fall
        // through.
        if (holder instanceof PlaceholderViewHolder) {
            ((PlaceholderViewHolder) holder).bindPlaceholder();
        } else if (holder instanceof NomalViewHolder) {
            ((NomalViewHolder) holder).bind(albums.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Layout for n albums: 0 is the header, 1..n are albums, n + 1 is the placeholder and n +
        // 2 is the footer. With 2 albums, position 0 gives 3, positions 1 and 2 give 0, position 3
        // gives 1 and position 4 gives 2.
        if (position == 0) {
            return 3;
        } else if (position == albums.size() + 1) {
            return 1;
        } else if (position == albums.size() + 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per album, so an empty list still shows the header,
        // placeholder and footer.
        return CollectionUtils.isNotEmpty(albums) ? albums.size() + 3 : 3;
    }

    /**
     * Holds one album row; its view fields are filled by the generated binding when
     * ButterKnife.bind runs in the constructor.
     */
    class NomalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_img)
        SimpleDraweeView coverImg;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.size_tv)
        TextView sizeTv;
        @BindView(R.id.creator_tv)
        TextView creatorTv;
        @BindView(R.id.add_layout)
        View addLayout;
        @BindView(R.id.icon_new)
        View iconNew;

        NomalViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(final AlbumInfoVo info) {
            // The add overlay belongs to the placeholder tile, so album rows hide it.
            addLayout.setVisibility(View.GONE);

            coverImg.setImageURI(info.getCoverUrl());
            titleTv.setText(info.getName());

            // Default albums show no creator line; for other albums AlbumManager resolves the
            // creator uid to a display name.
            if (info.getIsDef()) {
                creatorTv.setText("");
            } else {
                String name = AlbumManager.getInstance().getDisplayName(info.getCreateUid());
                creatorTv.setText(context.getString(R.string.timeflow_album_creator, name));
            }

            sizeTv.setText(context.getString(R.string.timeflow_album_size, info.getPhotoNum()));

            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Clearing the flag on the album itself, not just on the icon, keeps the badge
                    // hidden when the row is bound again.
                    if (iconNew.getVisibility() == View.VISIBLE) {
                        info.setNew(false);
                        iconNew.setVisibility(View.GONE);
                    }

                    if (listener != null) {
                        listener.onAlbumClick(info);
                    }
                }
            });

            // Set on every bind because holders are recycled between albums.
            iconNew.setVisibility(info.isNew() ? View.VISIBLE : View.GONE);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reuses the album row's views and turns them into an empty gray tile that shows the add
     * overlay.
     */
    class PlaceholderViewHolder extends NomalViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bindPlaceholder() {
            // A fresh hierarchy with a 300 ms fade replaces the cover's image settings before the
            // gray background is applied.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300).build();

            coverImg.setHierarchy(hierarchy);
            coverImg.setBackgroundColor(context.getResources().getColor(R.color.c_gray1));
            titleTv.setText("");
            sizeTv.setText("");
            creatorTv.setText("");
            addLayout.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the two kinds of taps; the adapter checks listener for null before each call.
     */
    public interface AlbumActionListener {
        void onAlbumClick(AlbumInfoVo info);

        void onAddClick();
    }
}
