/*
 * Shows the current family's albums in a two-column grid and lets the user add an album or open
 * the task list. Loads go out through AlbumListPresenter and come back through showAlbums and
 * onAlbumUpdated, while the adapter reports taps through AlbumActionListener. The albums list is
 * shared with the adapter, so each change edits it in place and then calls notifyDataSetChanged.
 * Between onCreateView and onDestroyView, EventBus events reload the list on a family switch or
 * patch an edited album. An OK result for request 1000 removes one album.
 */
package com.belrebex.hejia.biz.timeflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.timeflow.adapter.AlbumListAdapter;
import com.belrebex.hejia.biz.timeflow.presenter.AlbumListPresenter;
import com.belrebex.hejia.biz.timeflow.d.AlbumListView;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.event.EventAlbumInfoUpdate;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeflowFragment extends BaseFragment implements AlbumListAdapter.AlbumActionListener, AlbumListView {

    @BindView(R.id.album_list)
    RecyclerView albumListView;
    @BindView(R.id.task_list_btn)
    FontIcon taskListBtn;
    @BindView(R.id.root_layout)
    View rootLayout;
    /**
     * The adapter is constructed with this same instance, and the fragment only edits it in place
     * and never reassigns it.
     */
    private List<AlbumInfoVo> albums = new ArrayList<>();
    private AlbumListAdapter adapter;
    /**
     * Read in onCreate and read again only on EventRefreshCurrentFamily; every presenter call and
     * the detail screen use it.
     */
    private long familyId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timeflow;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public AlbumListPresenter newPresenter() {
        return new AlbumListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = FamilyManager.getInstance().getCurrentFamilyId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews needs albumListView and taskListBtn to be set once super.onCreateView returns.
        // The first load is requested after the adapter exists, so a result that reaches
        // showAlbums finds an adapter to notify.
        initViews();
        loadAlbums();
        // Registration here pairs with the unregister in onDestroyView, so each recreated view
        // registers once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    public void loadAlbums() {
        ((AlbumListPresenter) getPresenter()).loadAlbumList(familyId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        adapter = new AlbumListAdapter(getContext(), albums, this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position 0 and the one at albums.size() + 2 take both columns, and
                // every other item takes one. With 3 albums, positions 0 and 5 are full width, and
                // 1 to 4 sit two per row.
                return TimeflowFragment.this.albums.size() + 2 == position || position == 0 ? 2
                        : 1;
            }
        });
        albumListView.setLayoutManager(layoutManager);
        albumListView.setAdapter(adapter);
        albumListView.setHasFixedSize(true);

        GradientDrawable drawableBg = DrawableUtils.createRoundedDrawable(
                CommonUtils.dpToPxApp(36.0F),
                ContextCompat.getColor(getContext(), R.color.c_gray1));
        taskListBtn.setBackground(drawableBg);
    }

    @Override
    public void onAlbumClick(AlbumInfoVo album) {
        AlbumDetailActivity.startFromFragment(this, familyId, album.getPaId());
    }

    @Override
    public void onAddClick() {
        CommonDialog.InputBuilder inputBuilder = new CommonDialog.InputBuilder(getContext());
        // onAddAlbumConfirmed dismisses the dialog itself, and only for non-empty input; the field
        // accepts at most 10 characters.
        inputBuilder.setConfirmButton(R.string.album_add_dialog_confirm, false,
                dialog -> TimeflowFragment.this.onAddAlbumConfirmed(inputBuilder, dialog))
                .setCancelButtonRes(R.string.album_add_dialog_cancel)
                .setHintRes(R.string.album_add_dialog_hint)
                .setTitleRes(R.string.album_add_dialog_title).setMaxLength(10).create().show();
    }

    private void onAddAlbumConfirmed(CommonDialog.InputBuilder inputBuilder, CommonDialog dialog) {
        String inputString = inputBuilder.getInputText();
        // Empty input shows a toast and leaves the dialog open. Any non-empty text, even only
        // spaces, goes to loadAlbumInfo with the current family.
        if (!(TextUtils.isEmpty(inputString))) {
            ((AlbumListPresenter) getPresenter()).loadAlbumInfo(familyId, inputString);
            dialog.dismiss();
        } else {
            ToastUtils.show(getContext(), R.string.album_add_dialog_emoty_tip);
        }
    }

    @OnClick(R.id.task_list_btn)
    public void onViewClicked() {
        TaskActivity.start(getContext(), 0);
    }


    @Override
    public void showAlbums(List<AlbumInfoVo> albumInfos) {
        // Clearing comes before the check, so a null or empty result empties the grid instead of
        // keeping the old albums.
        albums.clear();
        if (CollectionUtils.isNotEmpty(albumInfos)) {
            albums.addAll(albumInfos);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlbumUpdated(AlbumInfoVo album) {
        // The album is appended only once the adapter exists; an update that arrives before
        // initViews is not stored.
        if (adapter != null) {
            albums.add(album);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshCurrentFamily event) {
        familyId = FamilyManager.getInstance().getCurrentFamilyId();
        ((AlbumListPresenter) getPresenter()).loadAlbumList(familyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAlbumInfoUpdate update) {
        if (CollectionUtils.isNotEmpty(albums)) {
            for (AlbumInfoVo vo : albums) {
                // A match needs both paId and homeId equal; only the first match is patched, then
                // the loop stops. Each field changes only when the event carries it: the cover
                // needs nonzero pId and puId, the name needs non-empty text, and the count must
                // not be -1.
                if (vo.getPaId() == update.paId && vo.getHomeId() == update.homeId) {
                    if (update.pId != 0L && update.puId != 0L) {
                        vo.setPId(update.pId);
                        vo.setPuId(update.puId);
                        vo.setCoverUrl(update.coverUrl);
                    }
                    if (!TextUtils.isEmpty(update.name)) {
                        vo.setName(update.name);
                    }
                    if (update.count != -1) {
                        vo.setPhotoNum(update.count);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Missing homeId or paId extras default to -1, which then matches only an album
            // carrying that id.
            if (requestCode == 1000) {
                if (data.getExtras() != null) {
                    long family = data.getLongExtra("homeId", -1);
                    long paId = data.getLongExtra("paId", -1);
                    if (CollectionUtils.isNotEmpty(albums)) {
                        for (AlbumInfoVo vo : albums) {
                            if (vo.getPaId() == paId && vo.getHomeId() == family) {
                                // Returning right after the removal stops the for-each from
                                // advancing over the list it just changed, which could throw
                                // ConcurrentModificationException.
                                albums.remove(vo);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
