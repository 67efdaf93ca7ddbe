/*
 * Gives the e parent's String accessors the names getValue and setValue.
 */
package com.belrebex.component.aace.model;

import com.belrebex.component.aace.d.e;

public class StringHolder extends e {

    public String getValue() {
        return a();
    }

    public void setValue(String value) {
        a(value);
    }
}
