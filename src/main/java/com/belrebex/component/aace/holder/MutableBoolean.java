/*
 * Exposes the boolean stored in its a_2 parent through get.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.d.a_2;

public class MutableBoolean extends a_2 {

    public boolean get() {
        return a();
    }
}
