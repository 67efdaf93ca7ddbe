/*
 * Mutable String box, null until a(value) stores; a() reads it back.
 */
package com.belrebex.component.aace.d;

/** Out-parameter holding a String. */
public class e {
    protected String value;

    public void a(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
