/*
 * Exposes the String stored in its e parent through getValue.
 */
package com.belrebex.component.aace.data;

import com.belrebex.component.aace.d.e;

public class ResponseHolder extends e {

    public String getValue() {
        return a();
    }
}
