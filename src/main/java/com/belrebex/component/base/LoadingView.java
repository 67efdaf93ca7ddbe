/*
 * View contract that adds showing and hiding a default loading indicator to message display.
 */
package com.belrebex.component.base;

public interface LoadingView extends ToastView {

    void showDefaultLoading();

    void hideLoading();
}
