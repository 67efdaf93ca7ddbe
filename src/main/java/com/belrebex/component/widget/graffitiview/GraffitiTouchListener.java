package com.belrebex.component.widget.graffitiview;

import android.view.View;

/**
 * Touch events of a {@link GraffitiView}: a tap that drew nothing, and the end of every touch.
 */
public interface GraffitiTouchListener {

    void onSingleTap(View view);

    void onTouchUp(View view);
}
