/*
 * Completes FamilyMemberPresenter.updateMemberMobile by marking the member locally, refreshing the
 * current family and passing the returned String to the view.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;

class MobileUpdateCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<String> {
    final FamilyMemberPresenter presenter;
    final FamilyMemberVO member;

    MobileUpdateCallback(final FamilyMemberPresenter presenter, final FamilyMemberVO member) {
        presenter.super();
        this.presenter = presenter;
        this.member = member;
    }

    @Override
    public void onSuccess(String data) {
        // Changes the same member object the caller passed in, before the refresh is requested.
        member.setMemberVirtualType(3);
        FamilyManager.getInstance().refreshCurrentFamily();
        presenter.getView().showMobileUpdated(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Only an AceException is shown, via showMobileError, even when its message is empty;
        // other errors get just the base handling.
        if (e instanceof AceException) {
            presenter.getView().showMobileError(e.getMessage());
        }
    }
}
