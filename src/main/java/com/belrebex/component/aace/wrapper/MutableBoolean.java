/*
 * Boolean set and get that forward to the inherited a methods.
 */
package com.belrebex.component.aace.wrapper;

import com.belrebex.component.aace.d.a_2;

public class MutableBoolean extends a_2 {

    public void set(boolean value) {
        a(value);
    }

    public boolean get() {
        return a();
    }
}
