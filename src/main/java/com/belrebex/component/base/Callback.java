/*
 * Single-method callback that receives one value of type T.
 */
package com.belrebex.component.base;

public interface Callback<T> {
    void call(T t);
}
