/*
 * Shows one album's photos in a four-column grid under a collapsing cover header, pages them in
 * through AlbumPresenter, and lets the user pick photos to download or delete. onCreate reads
 * homeId and paId from the intent, wires the grid, scroll tracking and app bar listener, then asks
 * the presenter for the first page. The presenter answers through the AlbumView callbacks
 * implemented here, such as showAlbumDetail, showPhotos, loadPhotos and refreshPhotos.
 * setSelectMode switches between browsing and selecting, and the adapter reports picks through
 * onSelectionChanged into selectedPhotos. An EventAlbumDetailUpdate on the EventBus marks the list
 * stale, so it reloads on the next resume outside select mode.
 */
package com.belrebex.hejia.biz.timeflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ColorUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.biz.timeflow.adapter.PhotoListAdapter;
import com.belrebex.hejia.biz.timeflow.presenter.AlbumPresenter;
import com.belrebex.hejia.biz.timeflow.d.AlbumView;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoBatchVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoItemBase;
import com.belrebex.hejia.biz.timeflow.model.TaskInfoVo;
import com.belrebex.hejia.biz.timeflow.model.TimeflowMapper;
import com.belrebex.hejia.biz.timeflow.other.UploadActivity;
import com.belrebex.hejia.biz.timeflow.task.TaskManager;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.event.EventAlbumDetailUpdate;
import com.belrebex.hejia.event.EventAlbumInfoUpdate;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the AlbumView that receives presenter results and as the adapter's PhotoSelectListener,
 * so grid taps and selection changes come back here as well.
 */
public class AlbumDetailActivity extends AppBaseActivity implements AppBarLayout.OnOffsetChangedListener, AutoLoadRecyclerView.OnLoadMoreListener, PhotoListAdapter.PhotoSelectListener, AlbumView {

    /**
     * onActivityResult applies a returned name, cover and ids only when the request code equals
     * this value.
     */
    private static final int REQUEST_EDIT_ALBUM = 1001;
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.size_tv)
    TextView sizeTv;
    @BindView(R.id.more_btn)
    FontIcon moreBtn;
    @BindView(R.id.cover_layout)
    View coverLayout;
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.coordinator_layout)
    View coordinatorLayout;
    @BindView(R.id.cover_img)
    SimpleDraweeView coverImg;
    @BindView(R.id.edit_layout)
    View editLayout;
    @BindView(R.id.empty_layout)
    View emptyLayout;

    @BindView(R.id.photo_list)
    AutoLoadRecyclerView photoListView;

    private PhotoListAdapter photoAdapter;
    private ListDialog actionDialog;

    /**
     * Ranges from 0 with the app bar fully expanded to 1 with it fully collapsed; only
     * onOffsetChanged sets it.
     */
    private float scrollFraction;
    private int whiteColor;
    private int darkColor;

    /**
     * Adjusted by each vertical scroll delta, so it returns to 0 when the list is back at its top;
     * setSelectMode reads it when leaving select mode.
     */
    private int scrollOffset;//列表滚动的距离,用来判断是否在顶部

    /**
     * Stays false when no current family is found; it gates the edit and delete menu items and
     * whether deletion is limited to the user's own uploads.
     */
    private boolean isMainFamily = false;

    private AlbumInfoVo albumInfo;
    private String currentUid;

    private long homeId;
    private long paId;

    /**
     * The adapter receives this same list, so every change here must be followed by
     * notifyDataSetChanged; it mixes PhotoBatchVo headers with PhotoInfoVo photos.
     */
    private List<PhotoItemBase> photoItems = new ArrayList<>();
    /**
     * Null until the first onSelectionChanged; setSelectMode replaces it with an empty list on
     * every switch.
     */
    private List<PhotoInfoVo> selectedPhotos;

    @BindView(R.id.upload_btn)
    View uploadBtn;

    @BindView(R.id.download_btn)
    LinearLayout downloadBtn;
    @BindView(R.id.del_btn)
    LinearLayout delBtn;

    /**
     * Set by the update event and consumed in onResume, so reloads wait until the screen is
     * visible again.
     */
    private boolean needsReload = false;

    /**
     * Delegates to onDeleteFinished; the rest of the class casts getPresenter() back to
     * AlbumPresenter, so that call must keep returning one.
     */
    @Override
    public Presenter createPresenter() {
        return onDeleteFinished();
    }

    /**
     * Uses request code 1000; loadPhotos later returns RESULT_OK with homeId and paId to this
     * fragment.
     */
    public static void startFromFragment(Fragment f, long homeId, long paId) {
        Intent intent = new Intent(f.getContext(), AlbumDetailActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        f.startActivityForResult(intent, 1000);
    }

    public static void start(Context context, long homeId, long paId) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        context.startActivity(intent);
    }

    /**
     * Builds a new AlbumPresenter on each call; createPresenter is its caller here.
     */
    public AlbumPresenter onDeleteFinished() {
        return new AlbumPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Both ids fall back to -1 when the extra is missing and are passed unchanged to every
        // presenter call.
        homeId = getIntent().getLongExtra("homeId", -1);
        paId = getIntent().getLongExtra("paId", -1);

        // Copies the album's stored last puId into preferences as its last click under
        // "last_click_<homeId>_<paId>".
        long asyncTime = RepositoryProvider.getInstance().getTimeflowRepository().getLastPuId(homeId, paId);
        PreferenceCache.getInstance().putLong2("last_click_" + homeId + "_" + paId, asyncTime);

        // The adapter gets the shared photoItems list and this activity as its listener.
        photoAdapter = new PhotoListAdapter(this, photoItems, this);

        // Batch headers and the position one past the last item span all 4 columns, while photos
        // take one cell. For example, a header followed by 6 photos lays out as a full-width row,
        // then rows of 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == photoItems.size()) {
                    return 4;
                }
                if (photoItems.get(position) instanceof PhotoBatchVo) {
                    return 4;
                }
                return 1;
            }
        });
        photoListView.setLayoutManager(manager);
        photoListView.setAdapter(photoAdapter);
        photoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates dy rather than reading a position, so only a return to the top
                // brings the value back to 0.
                scrollOffset += dy;
            }
        });
        photoListView.setLoadMoreListener(this);

        appbarLayout.addOnOffsetChangedListener(this);
        whiteColor = getResources().getColor(R.color.c_white);
        darkColor = getResources().getColor(R.color.c_dark);

        // Membership and user id are read once here; a family switch while this screen is open is
        // not picked up.
        FamilyDetailVO details = FamilyManager.getInstance().getCurrentFamily();
        if (details != null) {
            isMainFamily = details.isMain();
        }
        currentUid = LoginManager.getInstance().getUserId();

        // The first page is requested with a starting puId of 0.
        loadAlbumData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipping the reload while selecting keeps a reload from wiping the current selection;
        // needsReload stays true, so a later resume retries.
        if (needsReload && photoAdapter != null && !photoAdapter.isSelectMode()) {
            needsReload = false;
            loadAlbumData();
        }
    }

    /**
     * Passing 0 asks for the first page; onLoadMore passes the last item's puId to continue.
     */
    private void loadAlbumData() {
        ((AlbumPresenter) getPresenter()).loadAlbumDetail(homeId, paId, 0);
    }

    /**
     * Reports true until albumInfo has loaded, so the menu offers the default album's narrower
     * options before then.
     */
    private boolean isDefaultAlbum() {
        if (albumInfo != null) {
            return albumInfo.getIsDef();
        }
        return true;
    }

    /**
     * Compares the logged-in user id with the album's creator id; false while albumInfo is null.
     */
    private boolean isAlbumCreator() {
        return albumInfo != null && LoginManager.getInstance().getUserId().equals(albumInfo.getCreateUid());
    }

    private void showAlbumInfo(AlbumInfoVo info) {
        if (info == null) {
            return;
        }
        titleTv.setText(info.getName());
        titleBar.setTitle(info.getName());
        sizeTv.setText(getString(R.string.album_detail_photo_size, info.getPhotoNum()));
        coverImg.setImageURI(info.getCoverUrl());
    }

    @OnClick({R.id.del_btn, R.id.download_btn, R.id.more_btn, R.id.upload_btn, R.id.cover_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del_btn:
                List<PhotoInfoVo> realSelectedPhotos = new ArrayList<>();
                // The count covers everything selected, and is 0 when nothing is selected.
                String delConfirmMessage = getString(R.string.dialog_batch_del_content, CollectionUtils.isNotEmpty(selectedPhotos) ? selectedPhotos.size() : 0);

                // Outside the main family only the current user's own uploads are deleted. For
                // example, with 5 selected and 2 uploaded by this user, a tip about the other 3 is
                // appended and only 2 go to deletePhotos.
                boolean isFamilyMember = !isMainFamily;
                if (isFamilyMember) {
                    for (PhotoInfoVo photoInfoVo : selectedPhotos) {
                        if (currentUid.equals(photoInfoVo.getUploadUid())) {
                            realSelectedPhotos.add(photoInfoVo);
                        }
                    }
                    int deleteNums = selectedPhotos.size() - realSelectedPhotos.size();
                    if (deleteNums > 0) {
                        delConfirmMessage += getString(R.string.dialog_batch_del_tip, deleteNums);
                    }
                } else {
                    realSelectedPhotos.addAll(selectedPhotos);
                }
                // The confirm button hands the filtered list to deletePhotos; cancel does nothing.
                new CommonDialog.TextBuilder(this)
                        .setConfirmButtonRes(R.string.album_del_dialog_confirm, dialog -> deletePhotos(realSelectedPhotos, dialog))
                        .setCancelButtonRes(R.string.album_del_dialog_cancel)
                        .setTitleRes(R.string.dialog_batch_del_title)
                        .setMessage(delConfirmMessage).create().show();
                break;
            case R.id.download_btn:
                // Tasks are queued only when something is selected, but select mode ends and the
                // task screen opens either way.
                if (CollectionUtils.isNotEmpty(selectedPhotos)) {
                    showToast("照片开始下载");

                    ArrayList<TaskInfoVo> taskInfoVos = TimeflowMapper.INSTANCE.toDownloadTaskVo(selectedPhotos);
                    TaskManager.getInstance().addDownloads(taskInfoVos);
                }
                setSelectMode(false);
                TaskActivity.start(AlbumDetailActivity.this, 0);
                break;
            case R.id.more_btn:
                isTranslucentOrFloating();
                break;
            case R.id.upload_btn:
                // Captures rootLayout at full scale as a bitmap and hands it to the upload screen
                // together with the album ids.
                Bitmap bitmap = CommonUtils.captureView(rootLayout, 1.0F);
                UploadActivity.start(this, homeId, paId, bitmap);
                break;
        }
    }

    /**
     * An empty list only leaves select mode; this happens, for example, when none of the selected
     * photos belong to a non-main-family user. Otherwise the presenter's removePhotos receives the
     * list.
     */
    private void deletePhotos(List<PhotoInfoVo> photos, CommonDialog alertDialog) {
        if (CollectionUtils.isEmpty(photos)) {
            setSelectMode(false);
        } else {
            ((AlbumPresenter) getPresenter()).removePhotos(homeId, paId, photos);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The fraction is the absolute offset divided by the total scroll range. For example, an
        // offset of -150 in a 300 range gives 0.5. That is above 0.3, so the title shows and alpha
        // is (0.5+0.1)*255 = 153. At 0.2 the title hides and alpha is 51.
        int total = appBarLayout.getTotalScrollRange();
        scrollFraction = (float) Math.abs(verticalOffset) * 1.0f / total;
        Log.d("fraction", String.valueOf(scrollFraction));
        int blend = ColorUtils.blendColors(whiteColor, darkColor, scrollFraction);
        int alpha = 255;
        if (scrollFraction > 0.3) {
            titleBar.getTitleTv().setVisibility(View.VISIBLE);
            // The extra 0.1 makes the bar opaque before full collapse, and the result is capped at
            // 255: at 0.9 or more alpha stays 255.
            alpha = (int) ((scrollFraction + 0.1) * 255);
            alpha = alpha > 255 ? 255 : alpha;
        } else {
            titleBar.getTitleTv().setVisibility(View.GONE);
            alpha = (int) (scrollFraction * 255);
        }
        //设置背景色，实现透明渐变效果
        int argb = Color.argb(alpha, Color.red(whiteColor), Color.green(whiteColor), Color.blue(whiteColor));
        titleBar.setBackgroundColor(argb);
        //设置字体颜色
        titleBar.setTextColor(blend);
        moreBtn.setTextColor(blend);
    }

    /**
     * Builds the "more" menu. In the default album, edit is offered only to the main family, plus
     * multi-select. In other albums, edit and delete are offered to the main family or the
     * creator, plus multi-select. Clicks are matched back by the item text.
     */
    public void isTranslucentOrFloating() {
        final List<String> items = new ArrayList<>();
        if (isDefaultAlbum()) {
            if (isMainFamily) {
                items.add(getString(R.string.album_detail_edit));
            }
            items.add(getString(R.string.album_detail_multi));
        } else {
            if (isMainFamily || isAlbumCreator()) {
                items.add(getString(R.string.album_detail_edit));
                items.add(getString(R.string.album_detail_del));
            }
            items.add(getString(R.string.album_detail_multi));
        }

        actionDialog = new ListDialog(this, items);
        actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (getString(R.string.album_detail_multi).equals(item)) {
                    setSelectMode(true);
                } else if (getString(R.string.album_detail_del).equals(item)) {
                    // Confirming album deletion calls the presenter's loadAlbumPhotos with this
                    // album's ids; cancel has no action.
                    new CommonDialog.TextBuilder(AlbumDetailActivity.this)
                            .setConfirmButtonRes(R.string.album_del_dialog_confirm, dialog -> {
                                ((AlbumPresenter) getPresenter()).loadAlbumPhotos(homeId, paId);
                            })
                            .setCancelButton(R.string.album_del_dialog_cancel, null)
                            .setTitleRes(R.string.album_del_dialog_title).create().show();
                } else if (getString(R.string.album_detail_edit).equals(item)) {
                    // Whether the empty layout is showing is passed along so the edit screen knows
                    // the album has no photos.
                    EditAlbumActivity.start(AlbumDetailActivity.this, albumInfo, emptyLayout.getVisibility() == View.VISIBLE);
                }
                // The menu closes after any item, including ones that open a further dialog.
                actionDialog.dismiss();
            }

        });
        actionDialog.show();
    }

    private void setSelectMode(boolean selectMode) {
        // The selection is cleared on entering and on leaving, which turns download and delete off
        // until the adapter reports a new one through onSelectionChanged.
        onSelectionChanged(new ArrayList<>());
        // The size is taken before switching, so the empty layout comes back on exit only when the
        // list has no items.
        int sizeOfPhotos = photoItems.size();
        if (selectMode) {
            // Paging and the header-fade listener are switched off while selecting, so the bar
            // stays white with dark text.
            photoListView.setLoadMoreListener(null);
            appbarLayout.removeOnOffsetChangedListener(this);
            titleBar.setBackgroundColor(getResources().getColor(R.color.c_white));
            titleBar.setTextColor(darkColor);
            titleBar.getTitleTv().setVisibility(View.VISIBLE);
            moreBtn.setTextColor(darkColor);
            moreBtn.setVisibility(View.GONE);
            uploadBtn.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Paging and the fade listener come back, so scrolling recolours the bar again.
            photoListView.setLoadMoreListener(this);
            uploadBtn.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            appbarLayout.addOnOffsetChangedListener(this);
            emptyLayout.setVisibility(sizeOfPhotos == 0 ? View.VISIBLE : View.GONE);
        }

        if (selectMode) {
            coverLayout.setVisibility(View.GONE);
        } else {
            // On leaving select mode, the app bar re-expands (animated) only if the list is at its
            // top; otherwise it collapses without animation, matching the scrolled list.
            if (scrollOffset == 0) {
                appbarLayout.setExpanded(true);
            } else {
                appbarLayout.setExpanded(false, false);
            }
            coverLayout.setVisibility(View.VISIBLE);
        }
        if (photoAdapter != null) {
            photoAdapter.setSelectMode(selectMode);
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves select mode; a second press closes the screen.
        if (photoAdapter != null && photoAdapter.isSelectMode()) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showAlbumDetail(AlbumDetailVo albumDetail, boolean loadmore) {
        // A page has arrived, so scrolling to the end may ask for the next one.
        photoListView.setLoading(false);
        // Later pages carry no album info; the one already shown is kept.
        if (albumDetail.getAlbumInfoVo() != null) {
            this.albumInfo = albumDetail.getAlbumInfoVo();
        }
        showAlbumInfo(albumInfo);

        // Unchecked cast: the detail's item list is assumed to hold PhotoItemBase elements.
        List<PhotoItemBase> resultList = (List<PhotoItemBase>) albumDetail.getPhotoItemBase();
        // Local results always replace the whole list. Network results replace it on the first
        // page, which also broadcasts EventAlbumInfoUpdate with the current info, and append on
        // later pages.
        if (!albumDetail.fromNet) {
            photoItems.clear();
            if (CollectionUtils.isNotEmpty(resultList)) {
                photoItems.addAll(resultList);
            }
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        } else {
            if (!loadmore) {
                photoItems.clear();
                if (albumInfo != null) {
                    EventAlbumInfoUpdate event = new EventAlbumInfoUpdate(albumInfo);
                    EventBus.getDefault().post(event);
                }
            }
            if (CollectionUtils.isNotEmpty(resultList)) {
                photoItems.addAll(resultList);
            }
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
        // Runs after each page so the empty layout and bar colours follow the current item count.
        updateEmptyState();
    }

    /**
     * With items, the bar is transparent with white text over the cover. With none, the bar is
     * white with dark text and a visible title, and the photo area is hidden.
     */
    private void updateEmptyState() {
        if (CollectionUtils.isNotEmpty(photoItems)) {
            emptyLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleBar.setTextColor(whiteColor);
            moreBtn.setTextColor(whiteColor);
            titleBar.getTitleTv().setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.c_white));
            titleBar.setTextColor(darkColor);
            moreBtn.setTextColor(darkColor);
            titleBar.getTitleTv().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns RESULT_OK with both ids to whoever started this screen, then closes it.
     */
    @Override
    public void loadPhotos(long homeId, long paId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showPhotos(List<PhotoInfoVo> photos) {
        if (CollectionUtils.isNotEmpty(photoItems)) {
            photoItems.removeAll(photos);
            albumInfo.setPhotoNum(albumInfo.getPhotoNum() - photos.size());
            sizeTv.setText(getString(R.string.album_detail_photo_size, albumInfo.getPhotoNum()));
        }
        if (CollectionUtils.isNotEmpty(photoItems)) {
            //移除已经没有照片的批次标题
            List<PhotoItemBase> removedBatchs = new ArrayList<>();
            PhotoItemBase last = null;
            // A header directly followed by another header, or in the last position, has no photos
            // left. For example, [B1, B2, p1, B3] drops B1 and B3 and leaves [B2, p1].
            for (int i = 0; i < photoItems.size(); i++) {
                PhotoItemBase curPhotoItem = photoItems.get(i);
                if (curPhotoItem instanceof PhotoBatchVo) {
                    if (last != null && last instanceof PhotoBatchVo) {
                        removedBatchs.add(last);
                    }
                    if (i == photoItems.size() - 1) {
                        removedBatchs.add(curPhotoItem);
                    }
                }
                last = curPhotoItem;
            }
            photoItems.removeAll(removedBatchs);
        }
        // Leaving select mode also resets the selection, which disables download and delete.
        setSelectMode(false);
        updateEmptyState();
    }

    @Override
    public void refreshPhotos() {
        // Closes the screen after one second, unless the activity is already gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AlbumDetailActivity.this != null && !AlbumDetailActivity.this.isActivityGone()) {
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * The title bar's back icon behaves like the system back key, including leaving select mode
     * first.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onPhotoClick(PhotoInfoVo photo) {
        // Only PhotoInfoVo items go to the viewer; batch headers are skipped. The start index is
        // the tapped photo's last match in that filtered list.
        List<PhotoInfoVo> realPhotos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(photoItems)) {
            for (PhotoItemBase itemBase : photoItems) {
                if (itemBase instanceof PhotoInfoVo) {
                    realPhotos.add((PhotoInfoVo) itemBase);
                }
            }
            int currentPos = realPhotos.lastIndexOf(photo);
            ArrayList<PictureVo> pictureLists = new ArrayList<>();
            for (PhotoInfoVo tmp : realPhotos) {
                PictureVo vo = new PictureVo();
                // Each picture gets a local cache path built from the photo's name and hash, plus
                // its token URL and ids for the viewer.
                vo.setPath(FileCleaner.getCachePath(this, tmp.getName(), tmp.getHashval()));
                vo.setUrl(tmp.getHttpTokenUrl());
                vo.setHomeId(tmp.getHomeId());
                vo.setPaId(tmp.getPaId());
                vo.setPuId(tmp.getPuId());
                vo.setpId(tmp.getPId());
                pictureLists.add(vo);
            }
            ShowImageActivity.startAtPosition(this, pictureLists, currentPos);
        }
    }

    @Override
    public void onSelectionChanged(List<PhotoInfoVo> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
        if (selectedPhotos.size() > 0) {
            downloadBtn.setSelected(true);
            downloadBtn.setEnabled(true);
            delBtn.setSelected(true);
            delBtn.setEnabled(true);
        } else {
            downloadBtn.setSelected(false);
            downloadBtn.setEnabled(false);
            delBtn.setSelected(false);
            delBtn.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_ALBUM && data != null) {
            String name = data.getStringExtra("name");
            long puId = data.getLongExtra("puId", 0);
            long pId = data.getLongExtra("pId", 0);
            String coverUrl = data.getStringExtra("coverUrl");

            if (albumInfo != null) {
                albumInfo.setName(name);
                albumInfo.setPuId(puId);
                albumInfo.setPId(pId);
                albumInfo.setCoverUrl(coverUrl);

                showAlbumInfo(albumInfo);
            }
        }
    }

    @Override
    public void onLoadMore() {
        long lastPuId = 0;
        if (CollectionUtils.isNotEmpty(photoItems)) {
            lastPuId = photoItems.get(photoItems.size() - 1).getPuId();
        }
        ((AlbumPresenter) getPresenter()).loadAlbumDetail(homeId, paId, lastPuId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAlbumDetailUpdate event) {
        needsReload = true;
    }
}
