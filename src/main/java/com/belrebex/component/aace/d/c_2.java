/*
 * Mutable int box, zero until a(value) stores; a() reads it back.
 */
package com.belrebex.component.aace.d;

/** Out-parameter holding an int. */
public class c_2 {
    protected int value;

    public void a(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
