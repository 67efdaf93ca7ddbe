/*
 * Reports the invite sent by FamilyMemberListPresenter.sendInvitation: success shows a fixed
 * confirmation text and failure shows an error message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.utils.ErrorHandler;

class InvitationCallback extends RequestPresenter<FamilyMemberListView>.ResultCallback<Void> {
    final FamilyMemberListPresenter presenter;

    InvitationCallback(final FamilyMemberListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {
        // No data is returned and no family refresh follows, so the member list stays as built.
        presenter.getView().showMessage("已发送邀请");
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An AceException whose message is empty falls through to ErrorHandler, like any other
        // error.
        if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
            presenter.getView().showMessage(e.getMessage());
        } else {
            ErrorHandler.showFamilyError(e, this::showErrorMessage);
        }
    }

    private void showErrorMessage(final Integer code, final String message) {
        presenter.getView().showMessage(message);
    }
}
