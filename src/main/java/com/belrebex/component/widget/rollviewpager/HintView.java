package com.belrebex.component.widget.rollviewpager;

/**
 * Page indicator of a {@link RollPagerView}.
 */
public interface HintView {

    /**
     * Builds the indicator for count pages; gravity 0 left, 1 centre, 2 right.
     */
    void initView(int count, int gravity);

    void setCurrent(int current);
}
