/*
 * View contract for FamilyPresenter that adds nothing beyond LoadingView's methods.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;

public interface FamilyView extends LoadingView {

}
