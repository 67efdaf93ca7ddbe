/*
 * Clamps a float into [min, max]; for example clamp(1.3f, 0f, 1f) returns 1.
 */
package com.belrebex.component.widget.designtablayout;

class MathUtils {

    static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

}
