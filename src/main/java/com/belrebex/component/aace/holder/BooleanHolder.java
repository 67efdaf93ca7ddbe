/*
 * getValue returns the inherited a() accessor's value as a boolean.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.wrapper.MutableBoolean;

public class BooleanHolder extends MutableBoolean {

    public boolean getValue() {
        return a();
    }
}
