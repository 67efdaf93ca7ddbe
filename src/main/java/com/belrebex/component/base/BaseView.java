package com.belrebex.component.base;

/**
 * 带加载框和提示的界面
 */
public interface BaseView extends LoadingView {
}
