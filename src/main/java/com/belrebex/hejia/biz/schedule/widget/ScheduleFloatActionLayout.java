/*
 * An overlay that opens by sliding two option rows in from the right and turning the add button to
 * -45 degrees, and closes by running the same animations in reverse. setListeners stores the
 * callbacks and opens it. Taps on the background, the add button or either row close it. Closing
 * waits animDuration milliseconds, then reports any chosen row, tells the ExpandListener and hides
 * the view. The expanded flag is shared state: the animation helpers read it to choose their
 * direction, and collapse uses it to ignore repeat taps.
 */
package com.belrebex.hejia.biz.schedule.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.aace.callback.RequestCallback;
import com.belrebex.hejia.R;

public class ScheduleFloatActionLayout extends FrameLayout {
    @BindView(R.id.schedule_layout)
    LinearLayout      scheduleLayout;
    @BindView(R.id.memorial_layout)
    LinearLayout      memorialLayout;
    @BindView(R.id.add_btn)
    View              addBtn;

    /**
     * Must be updated before each animation starts, because animateSlide and animateAddButton pick
     * their direction from it.
     */
    private boolean    expanded = false;
    /**
     * Milliseconds for every animator, and also the delay before onCollapseFinished, so the
     * finishing step runs only after the animations have had their full time.
     */
    private int        animDuration = 200;
    private ExpandListener   expandListener;
    private ItemClickListener itemClickListener;

    public ScheduleFloatActionLayout(Context context) {
        super(context);
        init(null);
    }

    public ScheduleFloatActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScheduleFloatActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ScheduleFloatActionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated into this view first. Binding needs the inflated children to fill
        // its fields, and the listeners below need those fields to be set.
        inflate(getContext(), R.layout.schedule_float_action_layout, this);
        ButterKnife.bind(this);

        setOnClickListener(this::onBackgroundClick);
        scheduleLayout.setOnClickListener(this::onScheduleClick);
        memorialLayout.setOnClickListener(this::onMemorialClick);
        addBtn.setOnClickListener(this::onAddClick);
    }

    private void onBackgroundClick(View view) {
        collapse(null);
    }

    private void onScheduleClick(View view) {
        // The callback reaches itemClickListener only after the collapse delay, with position 1
        // for the schedule row and 2 for the memorial row.
        collapse(new RequestCallback(getContext()) {
            @Override
            protected void onDataSuccess(Object data) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, 1);
                }
            }
        });
    }

    private void onMemorialClick(View view) {
        collapse(new RequestCallback(getContext()) {
            @Override
            protected void onDataSuccess(Object data) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, 2);
                }
            }
        });
    }

    private void onAddClick(View view) {
        collapse(null);
    }

    /**
     * 设置监听器并展开
     * @param itemClickListener
     * @param expandListener
     */
    public void setListeners(ItemClickListener itemClickListener, ExpandListener expandListener) {
        this.itemClickListener = itemClickListener;
        this.expandListener = expandListener;
        expand();
    }

    /**
     * The view is made visible before animating, and onExpand is called before the slide and
     * rotation begin.
     */
    private void expand() {
        setVisibility(View.VISIBLE);

        expanded = true;

        if (expandListener != null) {
            expandListener.onExpand();
        }

        animateSlide(scheduleLayout);
        animateSlide(memorialLayout);
        animateAddButton();
    }

    private void collapse(RequestCallback callback) {
        // A tap while a collapse is running starts no second one, so its callbacks fire once.
        if (!expanded) {
            return;
        }
        expanded = false;

        animateSlide(scheduleLayout);
        animateSlide(memorialLayout);
        animateAddButton();
        postDelayed(() -> onCollapseFinished(callback), animDuration);
    }

    /**
     * The row callback is handed its onDataReceived call only when an ExpandListener is set. The
     * view is hidden in either case.
     */
    private void onCollapseFinished(RequestCallback callback) {
        if (expandListener != null) {
            if (callback != null) {
                callback.onDataReceived(null);
            }
            expandListener.onCollapse();
        }

        setVisibility(View.GONE);
    }

    /**
     * Returns true when it started a collapse and false when the overlay was already closed, so
     * the caller knows whether the event was used.
     */
    public boolean collapseIfExpanded() {
        if (!expanded) {
            return false;
        }

        collapse(null);
        return true;
    }

    private void animateAddButton() {
        ObjectAnimator animator;
        if (expanded) {
            animator = ObjectAnimator.ofFloat(addBtn, "rotation", 0, -45);
        } else {
            animator = ObjectAnimator.ofFloat(addBtn, "rotation", -45, 0);
        }

        animator.setDuration(animDuration);
        animator.start();
    }

    private void animateSlide(View view) {
        ObjectAnimator animator;
        if (expanded) {
            // The view starts one own width to the right of its place. For a 300-pixel-wide row
            // that is translationX 300 to 0, and 0 to 300 on collapse.
            animator = ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth());
        }

        animator.setDuration(animDuration);
        animator.start();
    }

    public interface ItemClickListener {
        void onItemClick(View view,int position);
    }

    public interface ExpandListener {
        void onExpand();
        void onCollapse();
    }
}
