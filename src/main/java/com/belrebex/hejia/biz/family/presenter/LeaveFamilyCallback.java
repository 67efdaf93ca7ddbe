/*
 * Completes FamilyMemberPresenter.leaveFamily by dropping the current family in FamilyManager,
 * requesting a refresh and then telling the view, or by showing an error message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.utils.ErrorHandler;

class LeaveFamilyCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<Void> {
    final FamilyMemberPresenter presenter;

    LeaveFamilyCallback(final FamilyMemberPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {
        // The current family is cleared before the refresh is requested, and the view is told only
        // after both calls.
        FamilyManager.getInstance().clearCurrentFamily();
        FamilyManager.getInstance().refreshCurrentFamily();
        presenter.getView().onLeaveSuccess();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Non-empty AceException text is shown directly; other errors go through ErrorHandler.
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
