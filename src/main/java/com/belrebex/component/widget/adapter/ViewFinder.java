package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewFinder 增强findViewById
 */
public class ViewFinder {

    /**
     * Finds a child view by id, caching the result in a SparseArray stored as the parent's tag.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static <T extends View> T findCachedView(View v, int id) {
        // The parent's tag is reserved for this cache; any other object stored there makes this
        // cast fail.
        SparseArray<View> viewSparseArray = (SparseArray<View>) v.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<View>();
            v.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        // A lookup that found nothing is stored as null, so it is searched again on every call.
        if (childView == null) {
            childView = v.findViewById(id);
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }

}
