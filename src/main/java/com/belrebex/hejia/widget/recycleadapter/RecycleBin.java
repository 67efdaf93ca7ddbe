package com.belrebex.hejia.widget.recycleadapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * The RecycleBin facilitates reuse of views across layouts. The RecycleBin
 * has two levels of storage: ActiveViews and ScrapViews. ActiveViews are those
 * views which were onscreen at the start of a layout. By construction, they
 * are displaying current information. At the end of layout, all views in
 * ActiveViews are demoted to ScrapViews. ScrapViews are old views that
 * could potentially be used by the adapter to avoid allocating views unnecessarily.
 */
public class RecycleBin {
    /**
     * 通过下标和 viewtype来复用View
     */
    private SparseArray<View>[] scrapViewsByType;
    private SparseArray<View> defaultScrapViews;
    /**
     * activeViews and activeViewTypes are parallel: activeViewTypes[i] is the type of
     * activeViews[i]. Both start empty.
     */
    private View[] activeViews = new View[0];

    private int viewTypeCount;
    private int[] activeViewTypes = new int[0];

    /**
     * Sets the type count
     *
     * @param typeCount
     */
    public void setViewTypeCount(int typeCount) {
        // The scrap arrays are created only here, so this must run before any get or add. Each
        // call replaces them and discards all scrap views.
        if (typeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViewsByType = (SparseArray<View>[]) new SparseArray[typeCount];
        for (int i = 0; i < typeCount; i++) {
            scrapViewsByType[i] = new SparseArray<>();
        }
        this.viewTypeCount = typeCount;
        // Type 0's array doubles as the default, so the single-type case skips the type lookup.
        defaultScrapViews = scrapViewsByType[0];
        this.scrapViewsByType = scrapViewsByType;
    }

    /**
     * Gets a scrap view for the given viewType
     *
     * @param position
     * @param viewType
     * @return
     */
    View getScrapView(int position, int viewType) {
        // With one type, viewType is ignored. With several, an out-of-range type returns null.
        if (viewTypeCount == 1) {
                return retrieveFromScrap(defaultScrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * Adds a view to the ScrapViews (possibly for reuse)
     *
     * @param view
     * @param position
     * @param viewType
     */
    void addScrapView(View view, int position, int viewType) {
        // With several types, viewType must be in 0..count-1. Views are keyed by position, so a
        // second view scrapped at the same position replaces the first.
        if (viewTypeCount == 1) {
            defaultScrapViews.put(position, view);
        } else {
            scrapViewsByType[viewType].put(position, view);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The accessibility delegate is cleared so a reused view does not carry one set for
            // its old item.
            view.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultScrapViews;

        // Each slot taken is reset to null and -1, so a view is scrapped only once.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                // Negative types are dropped rather than scrapped.
                if (!isValidType(whichScrap)) {
                    // Do not scrap, the type is not valid
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = scrapViewsByType[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    private void trimScrapViews() {
        // Each type keeps at most as many scrap views as there are active slots, removing the
        // highest positions first. Example: 5 scrap views and 3 slots remove the two largest keys.
        // With no slots, all scrap is removed.
        final int extra = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = scrapViewsByType;
        for (int i = 0; i < typeCount; ++i) {
            final SparseArray<View> scrap = scrapViews[i];
            final int scrapCount = scrap.size();
            final int excess = scrapCount - extra;
            for (int j = scrapCount - 1, k = 0; k < excess; j--, k++) {
                scrap.remove(scrap.keyAt(j));
            }
        }
    }

    /**
     * Prefers the view scrapped at the same position, otherwise the one with the highest position
     * key, and returns null when empty. The view returned is removed from scrap.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        return null;
    }

    /**
     * Subclasses may override this to reject more types.
     */
    protected boolean isValidType(int whichScrap) {
        return whichScrap >= 0;
    }
}
