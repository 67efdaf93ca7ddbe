/*
 * After every scroll step the list checks whether the adapter's last item is visible; if a
 * listener is set, more data is expected and no load is pending, it calls onLoadMore once and
 * marks itself loading. The caller must call setLoading(false) when the page arrives, or no
 * further page is requested, and setHasMore(false) at the end, or requests continue. An adapter
 * data observer and the attach callback keep the optional empty view and the list in opposite
 * visibility.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * RecyclerView that asks its {@link OnLoadMoreListener} for the next page once the last item
 * scrolls into view, while it has more and is not already loading. An empty adapter shows the
 * view given to {@link #setEmptyView(View)} in place of the list.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    /**
     * Set true here when a page is requested and cleared only through setLoading; while true, no
     * further request is made.
     */
    private boolean loading = false;
    /**
     * Starts true; once false, scrolling never requests a page until it is set true again.
     */
    private boolean hasMore = true;
    private View emptyView;

    /**
     * Rechecks emptiness on full changes, inserts and removals reported by the adapter.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every scroll step runs the check; the loading flag limits it to one request per page.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setEmptyView(View emptyView) {
        // A replaced empty view is removed from the parent it was added to, so the old one does
        // not stay on screen.
        if (this.emptyView != null && this.emptyView != emptyView && this.emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the old adapter first keeps the observer on the current adapter only,
        // and avoids registering it twice when the same adapter is set again, which the observable
        // would reject with an exception.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loading || !hasMore || getAdapter() == null) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        // Triggers when the last visible position reaches the final index: with 20 items, position
        // 19 calls onLoadMore. An empty adapter never triggers.
        if (itemCount > 0 && getLastVisiblePosition() >= itemCount - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Last visible adapter position for linear managers (grid extends linear) or staggered
     * managers; any other manager yields NO_POSITION, which never passes the load test.
     */
    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            // Each span reports its own last visible item, and the largest is the bottom of the
            // list: spans ending at 17, 19 and 18 give 19.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }

    /**
     * The empty view is put into this view's parent right after it, the first time it is needed.
     */
    private void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (empty) {
            ViewParent parent = getParent();
            // Inserted only when it has no parent yet and this view has a ViewGroup parent, at the
            // index after this view with match-parent size. Before attach the parent is absent, so
            // onAttachedToWindow runs the check again.
            if (emptyView.getParent() == null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.addView(emptyView, group.indexOfChild(this) + 1,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            emptyView.setVisibility(VISIBLE);
            // The list hides itself while empty, so the empty view takes its place.
            setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkEmpty();
    }
}
