/*
 * View contract extending BaseView with one callback that takes no arguments and returns nothing.
 */
package com.belrebex.hejia.biz.timeflow.d;

import com.belrebex.component.base.BaseView;

public interface ActionView extends BaseView{

      void isTranslucentOrFloating();
}
