/*
 * Exposes the String stored in its e parent through get.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.d.e;

public class MutableString extends e {

    public String get() {
        return a();
    }
}
