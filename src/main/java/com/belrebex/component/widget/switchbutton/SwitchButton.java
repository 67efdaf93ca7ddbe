/*
 * A SwitchCompat that remembers the listener it is given, so setCheckedNoEvent can detach it,
 * change the checked state and attach it again without the listener hearing the change.
 */
package com.belrebex.component.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch that can also be set without telling its listener.
 */
public class SwitchButton extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Kept so setCheckedNoEvent can put the same listener back after muting it.
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // Calls super so that only the base listener is cleared; going through the override with
        // null would also wipe checkedChangeListener, and the listener could not be restored.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
