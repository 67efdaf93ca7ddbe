package com.belrebex.component.aace.a;

import com.belrebex.component.aace.model.ResponseNode;

/** Callback of an asynchronous call; called once with the reply or the failure. */
public interface a_2 {
    void __process(ResponseNode rn);
}
