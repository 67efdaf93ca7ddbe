/*
 * Draws a horizontal row of equal-width text tabs inside a scroll view, with a coloured bar under
 * the selected tab that slides to each newly selected one. The layout holds one SlidingTabStrip;
 * each Tab owns a TabView placed in that strip, and a tab's position is its index in both the tabs
 * list and the strip. A click on a TabView calls Tab.select, which reaches selectTab: it recolours
 * the texts, moves or animates the bar, then tells listeners about the unselected and selected
 * tabs. The strip paints the bar from edges that layout and animation keep updated.
 */
package com.belrebex.component.widget.designtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.R;

import java.util.ArrayList;

/**
 * A row of text tabs with a sliding indicator under the selected one. Tabs share the width
 * equally; {@link TabItem} children declared in a layout become tabs.
 */
public class TabLayout extends HorizontalScrollView {

    private static final int ANIMATION_DURATION = 300;
    private static final int INDICATOR_HEIGHT_DP = 2;
    private static final int TAB_HEIGHT_DP = 48;
    private static final int TEXT_SIZE_SP = 14;

    /**
     * Tabs are only appended, so each tab's position equals its index here and in tabStrip.
     */
    private final ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Notified from last added to first; add rejects duplicates.
     */
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final SlidingTabStrip tabStrip;
    /**
     * Null until the first tab is selected.
     */
    private Tab selectedTab;
    private final int normalTextColor;
    private final int selectedTextColor;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the view's width, which with the weight-1 tab params
        // splits it equally among tabs.
        setFillViewport(true);
        // The selected text and the indicator share the brand colour; other tabs use the dark
        // colour.
        normalTextColor = ContextCompat.getColor(context, R.color.c_dark);
        selectedTextColor = ContextCompat.getColor(context, R.color.c_brand);
        tabStrip = new SlidingTabStrip(context);
        tabStrip.setSelectedIndicatorColor(selectedTextColor);
        tabStrip.setSelectedIndicatorHeight(dpToPx(INDICATOR_HEIGHT_DP));
        // super.addView is needed because this class's addView overrides accept only TabItem
        // children.
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The tab is tied to this layout but not shown until passed to addTab.
     */
    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added is selected automatically.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // A tab from another layout is rejected because its select call targets that layout.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        // Zero width with weight 1 gives each tab an equal share of the strip.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        tabStrip.addView(tab.view, lp);
        // Selection comes after the view is in the strip, so the new tab is found when the texts
        // are recoloured.
        if (setSelected) {
            tab.select();
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    void selectTab(Tab tab) {
        final Tab current = selectedTab;
        // Selecting the current tab again only fires onTabReselected; a null tab while none is
        // selected does nothing.
        if (current == tab) {
            if (current != null) {
                for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                    selectedListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        // A null tab clears the selection without moving the bar or recolouring the texts.
        int newPosition = tab != null ? tab.position : -1;
        if (newPosition != -1) {
            setSelectedTabView(newPosition);
            // Animates only from an existing selection once the strip has a width; the first
            // selection, or one made before layout, just records the position, and onLayout then
            // places the bar.
            if (current != null && isStripLaidOut()) {
                tabStrip.animateIndicatorToPosition(newPosition, ANIMATION_DURATION);
            } else {
                tabStrip.setIndicatorPosition(newPosition);
            }
        }
        // Listeners hear onTabUnselected for the old tab before selectedTab changes, then
        // onTabSelected for the new one.
        if (current != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(current);
            }
        }
        selectedTab = tab;
        if (tab != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * isLaidOut is true after a layout pass; the width check also excludes a zero-width strip
     * whose tab edges would make no sense to animate between.
     */
    private boolean isStripLaidOut() {
        return isLaidOut() && tabStrip.getWidth() > 0;
    }

    /**
     * Marks only the child at position as selected and gives it the selected colour; every other
     * child gets the normal colour.
     */
    private void setSelectedTabView(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedTextColor : normalTextColor);
            }
        }
    }

    /**
     * Inflation adds each XML child through one of these overloads; every overload ignores index
     * and params and passes the child on.
     */
    @Override
    public void addView(View child) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    /**
     * Each TabItem becomes a new appended tab with its text, selected if it is the first; the
     * TabItem view itself never joins the hierarchy, and any other child throws.
     */
    private void addViewInternal(View child) {
        if (child instanceof TabItem) {
            Tab tab = newTab();
            if (((TabItem) child).text != null) {
                tab.setText(((TabItem) child).text);
            }
            addTab(tab);
        } else {
            throw new IllegalArgumentException("Only TabItem instances can be added to TabLayout");
        }
    }

    /**
     * 48 dp at density 2.0 gives 96 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height from the parent, such as wrap_content, the height is fixed at 48
        // dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(TAB_HEIGHT_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onTabUnselected for the old tab always comes before onTabSelected when the selection moves;
     * onTabReselected fires only when the current tab is selected again.
     */
    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab; made by {@link #newTab()}.
     */
    public static final class Tab {
        /**
         * -1 until addTab assigns the index.
         */
        private int position = -1;
        private TabLayout parent;
        private TabView view;

        Tab() {
        }

        /**
         * Sets the text on the tab's own view, before or after addTab.
         */
        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Goes through the owning layout, so listeners and the bar update just as for a click.
         */
        public void select() {
            parent.selectTab(this);
        }
    }

    private static class TabView extends TextView {
        private final Tab tab;

        /**
         * Single line with an end ellipsis, since an equal share of width can be narrower than the
         * text, and 12 dp padding on each side.
         */
        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setClickable(true);
        }

        @Override
        public boolean performClick() {
            // Click listeners run first, then the tab is selected; the return value only says
            // whether a click listener handled it.
            boolean handled = super.performClick();
            tab.select();
            return handled;
        }
    }

    /**
     * Horizontal LinearLayout that holds the tab views and paints the indicator bar.
     * selectedPosition is the tab the bar rests on, and indicatorLeft and indicatorRight are the
     * bar's current pixel edges, -1 when it is hidden.
     */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint selectedIndicatorPaint = new Paint();
        private int selectedIndicatorHeight;
        private int selectedPosition = -1;
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimatorCompat indicatorAnimator;

        SlidingTabStrip(Context context) {
            super(context);
            // A ViewGroup skips its own draw by default; clearing this flag makes draw run without
            // a background so the bar gets painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void setSelectedIndicatorColor(int color) {
            selectedIndicatorPaint.setColor(color);
            postInvalidate();
        }

        void setSelectedIndicatorHeight(int height) {
            selectedIndicatorHeight = height;
            postInvalidate();
        }

        /**
         * Jumps without animation: a running animation is cancelled first so its updates cannot
         * overwrite the new edges.
         */
        void setIndicatorPosition(int position) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            updateIndicatorPosition();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // A running animation owns the edges; otherwise each layout snaps the bar to the
            // selected tab's current edges, for example after the width changes.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        private void updateIndicatorPosition() {
            // getChildAt gives null for -1 or any out-of-range position.
            View selectedTitle = getChildAt(selectedPosition);
            int left;
            int right;
            // A tab not yet measured hides the bar with -1 edges until a later layout.
            if (selectedTitle != null && selectedTitle.getWidth() > 0) {
                left = selectedTitle.getLeft();
                right = selectedTitle.getRight();
            } else {
                left = right = -1;
            }
            setIndicatorBounds(left, right);
        }

        private void setIndicatorBounds(int left, int right) {
            // Redraws only when an edge actually changed.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        void animateIndicatorToPosition(final int position, int duration) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            // The target's current edges are used, so this needs a completed layout; without that
            // view the bar is placed from selectedPosition instead.
            final View targetView = getChildAt(position);
            if (targetView == null) {
                updateIndicatorPosition();
                return;
            }
            final int targetLeft = targetView.getLeft();
            final int targetRight = targetView.getRight();
            final int startLeft = indicatorLeft;
            final int startRight = indicatorRight;
            // Already in place, so only the position is recorded.
            if (startLeft == targetLeft && startRight == targetRight) {
                selectedPosition = position;
                return;
            }
            // Kept in indicatorAnimator so later calls and onLayout can see it running and cancel
            // it or leave the edges to it.
            ValueAnimatorCompat animator = indicatorAnimator = ValueAnimatorHelper.create();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(duration);
            animator.setFloatValues(0, 1);
            animator.setUpdateListener(new ValueAnimatorCompat.UpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimatorCompat animator) {
                    // Both edges move from where the bar was to the target's edges: from 0..100
                    // towards 200..300 at fraction 0.5 the bar spans 100..200.
                    final float fraction = animator.getAnimatedFraction();
                    setIndicatorBounds(
                            AnimationUtils.lerp(startLeft, targetLeft, fraction),
                            AnimationUtils.lerp(startRight, targetRight, fraction));
                }
            });
            animator.setListener(new ValueAnimatorCompat.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(ValueAnimatorCompat animator) {
                    // Until the animation ends, selectedPosition still names the previous tab.
                    selectedPosition = position;
                }
            });
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            // Children are drawn first, so the bar paints over the bottom of the tabs.
            super.draw(canvas);
            // Skipped while the edges are -1 or the bar would have no width.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - selectedIndicatorHeight,
                        indicatorRight, getHeight(), selectedIndicatorPaint);
            }
        }
    }
}
