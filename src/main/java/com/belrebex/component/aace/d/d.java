/*
 * Mutable long box, zero until a(value) stores; a() reads it back.
 */
package com.belrebex.component.aace.d;

/** Out-parameter holding a long. */
public class d {
    protected long value;

    public void a(long value) {
        this.value = value;
    }

    public long a() {
        return value;
    }
}
