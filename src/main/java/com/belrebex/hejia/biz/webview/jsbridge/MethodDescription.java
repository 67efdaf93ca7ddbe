package com.belrebex.hejia.biz.webview.jsbridge;

import java.lang.reflect.Method;

/**
 * A page-callable controller method and whether it answers asynchronously.
 */
public class MethodDescription {
    public final Method method;
    public final boolean isAsyn;

    public MethodDescription(Method method, boolean isAsyn) {
        this.method = method;
        this.isAsyn = isAsyn;
    }
}
