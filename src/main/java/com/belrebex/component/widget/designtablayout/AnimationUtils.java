/*
 * Integer interpolation helper for the tab indicator animation.
 */
package com.belrebex.component.widget.designtablayout;

class AnimationUtils {

    /**
     * Linear interpolation: lerp(0, 100, 0.25f) gives 25.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        // Rounds only the offset: lerp(10, 20, 0.33f) gives 10 + round(3.3) = 13.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

}
