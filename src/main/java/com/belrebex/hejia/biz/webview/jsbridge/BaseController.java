package com.belrebex.hejia.biz.webview.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the subclass's public methods marked with ActionAnnotation, by name, and calls them
 * for the page. Each action takes (callback, data) as two Strings.
 */
public abstract class BaseController {
    protected Map<String, MethodDescription> actions = new HashMap<>();

    public BaseController() {
        for (Method method : getClass().getMethods()) {
            ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
            if (annotation != null) {
                actions.put(method.getName(), new MethodDescription(method, annotation.isAsyn()));
            }
        }
    }

    public boolean contains(String method) {
        return actions.containsKey(method);
    }

    public boolean isAsync(String method) {
        MethodDescription description = actions.get(method);
        return description != null && description.isAsyn;
    }

    /**
     * Returns what the action returns: the answer for the page, or a CallbackHandler for an
     * asynchronous action. An unknown action or a failing call gives null.
     */
    public Object onSchemaCall(String callback, String method, String data) {
        MethodDescription description = actions.get(method);
        if (description == null) {
            return null;
        }
        try {
            return description.method.invoke(this, callback, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
