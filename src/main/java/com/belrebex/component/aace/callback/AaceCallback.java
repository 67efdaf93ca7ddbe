package com.belrebex.component.aace.callback;

import com.belrebex.component.aace.a.a_2;

/** The asynchronous call callback under its readable name. */
public interface AaceCallback extends a_2 {
}
