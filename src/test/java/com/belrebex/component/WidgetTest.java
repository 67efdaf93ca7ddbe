/*
 * Each test builds a real AppBaseActivity through Robolectric and places a widget in it.
 * ShadowLooper runs the posted layout, scroll and click work before each assertion. Rows stands in
 * for a paged data source: fixed-height text rows, appended one page at a time. The tests count
 * listener calls and check the dialogs' showing state instead of inspecting the widgets'
 * internals.
 */
package com.belrebex.component;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.widget.pullrv.PullLoadRecycleView;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.RefreshLoadingHeader;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Shared widgets as the screens use them: the load-more list, the common dialog's buttons and the
 * loading dialog every AppBaseActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class WidgetTest {

    /**
     * The items are consecutive ints from 0, so row n shows "row n". After pages of 20, 20 and 5
     * there are rows 0 to 44.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Integer> items = new ArrayList<>();

        void addPage(int count) {
            // Numbering continues from the current size. With 40 rows, addPage(5) appends 40 to
            // 44.
            int start = items.size();
            for (int i = 0; i < count; i++) {
                items.add(start + i);
            }
            // A full change notice makes the list lay out again on the next looper idle, so the
            // new rows count toward the end check.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed height keeps row positions predictable across runs.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void listAsksForTheNextPageOnceWhenItsEndShows() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        AutoLoadRecyclerView list = new AutoLoadRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        rows.addPage(20);
        list.setAdapter(rows);
        int[] asked = {0};
        // As MessageActivity pages: the listener loads, the result ends the loading state.
        list.setLoadMoreListener(() -> asked[0]++);
        activity.setContentView(list);
        // Idling runs the first layout. The 0 check relies on 20 rows of 100 px not all fitting on
        // screen, so the end is not yet visible.
        ShadowLooper.idleMainLooper();
        assertEquals(0, asked[0]);

        // Showing the last row reaches the end, which triggers exactly one load request.
        list.scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);
        // Still loading: scrolling at the end asks nothing more.
        list.scrollBy(0, 50);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);

        // New rows go in before loading is cleared, as a screen does once a page arrives. Then
        // showing the new last row, 39, asks again.
        rows.addPage(20);
        list.setLoading(false);
        list.scrollToPosition(39);
        ShadowLooper.idleMainLooper();
        assertEquals(2, asked[0]);

        // A short page ends the paging.
        rows.addPage(5);
        list.setLoading(false);
        // With no more pages, reaching row 44 asks nothing and the count stays at 2.
        list.setHasMore(false);
        list.scrollToPosition(44);
        ShadowLooper.idleMainLooper();
        assertEquals(2, asked[0]);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, x is fixed at 50 and meta state is 0. The event is
        // recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownAtTheTopRefreshes() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        // MemorialListActivity's set-up: a header container above the list, driven by the pull.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout header = new RelativeLayout(activity);
        ImageView spinner = new ImageView(activity);
        header.addView(spinner);
        // The header starts at height 0 and grows only through the pull listener.
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        PullLoadRecycleView list = new PullLoadRecycleView(activity);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RefreshLoadingHeader loadingHelper = new RefreshLoadingHeader(activity, spinner, header);
        int[] refreshed = {0};
        loadingHelper.setRefreshListener(() -> refreshed[0]++);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setPullListener(loadingHelper);
        Rows rows = new Rows();
        rows.addPage(20);
        list.setAdapter(rows);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        // The expected header height of 100 is half of 200, the distance from the first move at
        // 140 to 340. So the down at 100 does not count toward the pull.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 140);
        touch(list, MotionEvent.ACTION_MOVE, 340);
        ShadowLooper.idleMainLooper();
        // The header follows half the pulled distance.
        assertEquals(100, header.getHeight());
        touch(list, MotionEvent.ACTION_UP, 340);
        // Idling for 500 ms lets the delayed release work finish before the refresh count is
        // checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void dialogButtonsCallBackAndDismiss() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        List<CommonDialog> confirmed = new ArrayList<>();
        // The confirm listener receives the dialog itself, which the assertSame below relies on.
        CommonDialog dialog = new CommonDialog.TextBuilder(activity)
                .setTitle("删除")
                .setMessage("确定删除吗？")
                .setConfirmButtonRes(R.string.confirm, confirmed::add)
                .create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.confirm), ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());

        // The click runs the listener synchronously and then dismisses, so both checks hold right
        // after it without idling.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, confirmed.size());
        assertSame(dialog, confirmed.get(0));
        assertFalse(dialog.isShowing());

        // A cancel button with no listener just closes the dialog.
        dialog.show();
        // The cancel button dismisses even without a listener, and the confirm list stays at one
        // entry.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void loadingDialogShowsTheTextAndHides() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        // What a presenter's view gets from RequestPresenter while a request runs.
        activity.showDefaultLoading();
        ShadowLooper.idleMainLooper();
        // The loading dialog is created inside the activity, so the latest shown dialog is how the
        // test reaches it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The message view is looked up by the component module's R id, not the app's.
        TextView message = loading.findViewById(com.belrebex.component.R.id.message);
        assertEquals(activity.getString(R.string.loading), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        activity.hideLoading();
        assertFalse(loading.isShowing());
    }
}
