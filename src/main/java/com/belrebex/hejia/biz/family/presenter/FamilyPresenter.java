/*
 * Presenter for FamilyView that adds nothing to RequestPresenter's request handling.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;

public class FamilyPresenter extends RequestPresenter<FamilyView> {

}
