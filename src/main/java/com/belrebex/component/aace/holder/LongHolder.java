/*
 * Exposes the long stored in its d parent through getValue.
 */
package com.belrebex.component.aace.holder;

import com.belrebex.component.aace.d.d;

public class LongHolder extends d {

    public long getValue() {
        return a();
    }
}
