/*
 * Shows an album's photos in a four-column grid, loading them page by page, and returns the tapped
 * photo as the new cover. It is started for result with request code 1002, which EditAlbumActivity
 * checks. onCreate sets up the adapter, grid and load-more hook and fetches the first page; each
 * later page is requested when the list asks for more. A tap puts the photo's url, puId and pId
 * into the result and finishes.
 */
package com.belrebex.hejia.biz.timeflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.adapter.SelectPhotoAdapter;
import com.belrebex.hejia.biz.timeflow.model.AlbumDetailVo;
import com.belrebex.hejia.biz.timeflow.model.PhotoInfoVo;
import com.belrebex.hejia.biz.timeflow.task.AlbumApi;
import com.belrebex.hejia.biz.timeflow.task.AlbumManager;
import com.belrebex.hejia.utils.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SelectCoverActivity extends AppBaseActivity implements AutoLoadRecyclerView.OnLoadMoreListener, SelectPhotoAdapter.SelectListener {

    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.photo_list)
    AutoLoadRecyclerView photoList;
    private SelectPhotoAdapter photoAdapter;
    private AlbumApi albumApi;
    /**
     * Shared with the adapter, which is handed this same list, so pages appended here show up
     * after notifyDataSetChanged.
     */
    private List<PhotoInfoVo> photos = new ArrayList<>();
    private long homeId;
    private long paId;
    private String title;
    /**
     * The same count is given to the adapter and the grid layout manager, so both use four
     * columns.
     */
    private int spanCount = 4;

    public static void start(Activity activity, long homeId, long paId, String title) {
        Intent intent = new Intent(activity, SelectCoverActivity.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("paId", paId);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, unlike EditAlbumActivity; titleBar is only used after this
        // point.
        homeId = getIntent().getLongExtra("homeId", -1);
        paId = getIntent().getLongExtra("paId", -1);
        title = getIntent().getStringExtra("title");

        titleBar.setTitle(title);
        photoAdapter = new SelectPhotoAdapter(this, photos, spanCount, this);
        photoList.setAdapter(photoAdapter);
        photoList.setLayoutManager(new GridLayoutManager(this, spanCount));
        photoList.setLoadMoreListener(this);

        albumApi = AlbumManager.getInstance();

        loadPhotos();
    }


    // Loads the next page, starting after the last photo already shown
    private void loadPhotos() {
        // For the first page startOn is 0; after that it is the last loaded photo's puId, so if
        // the last photo has puId 57 the next request starts from 57.
        long startOn = 0;
        if (CollectionUtils.isNotEmpty(photos)) {
            PhotoInfoVo vo = photos.get(photos.size() - 1);
            startOn = vo.getPuId();
        }

        // The request runs on an IO thread and its results come back on the main thread, where the
        // list and adapter are updated.
        albumApi.getAlbumDetail(homeId, paId, startOn, false).compose(RxSchedulers.ioToMain()).subscribe(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                onPhotosLoaded((AlbumDetailVo) o);
            }

            public void onPhotosLoaded(AlbumDetailVo albumDetailVo) {
                // The loading flag is cleared on success and on error, so the list can ask for
                // another page either way.
                photoList.setLoading(false);
                List<PhotoInfoVo> photoInfoVos = (List<PhotoInfoVo>) albumDetailVo.getPhotoItemBase();
                if (CollectionUtils.isNotEmpty(photoInfoVos)) {
                    photos.addAll(photoInfoVos);
                }
                // The adapter is refreshed even when the page was empty.
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                photoList.setLoading(false);
                // Errors only show a toast; photos already loaded stay in the list.
                ErrorHandler.showError(e, (code, s) -> showToast(s));
            }

            @Override
            public void onComplete() {
            }
        });

    }


    @Override
    public void onLoadMore() {
        loadPhotos();
    }

    @Override
    public void onPhotoClick(PhotoInfoVo photoInfoVo) {
        Intent intent = new Intent();
        // These keys match what EditAlbumActivity reads in onActivityResult for request code 1002.
        intent.putExtra("url", photoInfoVo.getHttpTokenUrl());
        intent.putExtra("puId",photoInfoVo.getPuId());
        intent.putExtra("pId",photoInfoVo.getPId());
        setResult(RESULT_OK,intent);
        finish();
    }
}
