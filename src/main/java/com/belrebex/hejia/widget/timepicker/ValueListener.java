package com.belrebex.hejia.widget.timepicker;

/**
 * 数据监听回调
 */
public interface ValueListener {

    /**
     * Receives the selected text.
     */
    void onTextSelected(String text);
}
