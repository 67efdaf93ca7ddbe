/*
 * Mutable boolean box, false until a(value) stores; a() reads it back.
 */
package com.belrebex.component.aace.d;

/** Out-parameter holding a boolean. */
public class a_2 {
    protected boolean value;

    public void a(boolean value) {
        this.value = value;
    }

    public boolean a() {
        return value;
    }
}
