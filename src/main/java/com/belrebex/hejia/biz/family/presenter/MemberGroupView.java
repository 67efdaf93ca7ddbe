/*
 * View contract whose isTranslucentOrFloating is called after a successful member update.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;

public interface MemberGroupView extends LoadingView{

    void isTranslucentOrFloating();
}
