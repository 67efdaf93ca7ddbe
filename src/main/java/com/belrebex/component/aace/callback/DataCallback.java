/*
 * A Callback subtype adding nothing, usable anywhere a Callback is.
 */
package com.belrebex.component.aace.callback;

public interface DataCallback<T> extends Callback<T> {
}
