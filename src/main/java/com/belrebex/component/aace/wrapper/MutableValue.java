package com.belrebex.component.aace.wrapper;

import com.belrebex.component.aace.d.e;

/** A String out-parameter; the reply field is always a string, whatever T says. */
public class MutableValue<T> extends e {
}
