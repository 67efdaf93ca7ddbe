/*
 * Callback that receives the long time value a picker computes on confirm.
 */
package com.belrebex.hejia.widget.timepicker;

public interface TimeListener {
    void onTimeSelected2(long time);
}
