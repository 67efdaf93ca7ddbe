/*
 * Exposes the long stored in its d parent through get.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.d.d;

public class MutableLong extends d {

    public long get() {
        return a();
    }
}
