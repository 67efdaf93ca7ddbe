package com.belrebex.component.widget.pullrv;

/**
 * Told about a downward pull at the top of a {@link PullLoadRecycleView}: start, the pulled
 * distance in pixels while dragging, and the release.
 */
public interface PullListener {

    void onPullStart();

    void onPulling(int pullHeight);

    void onPullRelease();
}
