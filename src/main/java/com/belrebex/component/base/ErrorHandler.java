/*
 * Error handling used by the request presenter. An error counts as handled only when an
 * interceptor claims it and a filter then accepts the code and message the interceptor recorded
 * through setError. Both lists are tried from last to first, and each stops at the first true
 * result.
 */
package com.belrebex.component.base;

import com.belrebex.component.util.CollectionUtils;

import java.util.List;

public class ErrorHandler {

    public interface ErrorInterceptor {
        boolean intercept(Throwable e, com.annimon.stream.function.BiConsumer<Integer, String> consumer);
    }

    public interface ErrorFilter {
        boolean filter(Integer code, String msg);
    }

    private List<ErrorInterceptor> interceptors;
    private List<ErrorFilter> filters;

    private int errorCode;
    private String errorMessage;

    public boolean handleError(Throwable e) {
        // 有一个拦截器拦截则拦截
        boolean isIntercepted = false;
        if (CollectionUtils.isNotEmpty(interceptors)) {
            for (int i = interceptors.size() - 1; i >= 0; i--) {
                if (interceptors.get(i)
                        .intercept(e, ErrorHandler.this::setError)) {
                    isIntercepted = true;
                    break;
                }
            }
        }

        boolean isFiltered = false;
        // 有一个过滤器过滤则过滤
        if (isIntercepted && CollectionUtils.isNotEmpty(filters)) {
            for (int i = filters.size() - 1; i >= 0; i--) {
                if (filters.get(i).filter(errorCode, errorMessage)) {
                    isFiltered = true;
                    break;
                }
            }
        }

        // True tells callers to skip their own error callback; with no claiming interceptor or no
        // matching filter, the error is passed on.
        return isIntercepted && isFiltered;
    }

    private void setError(Integer code, String msg) {
        errorCode = code;
        errorMessage = msg;
    }

}
