/*
 * Delivers the Integer count from FamilyMemberPresenter.loadMemberCount to the view unchanged, and
 * shows a message when the request fails.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.utils.ErrorHandler;

class FamilyMemberCountCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<Integer> {
    final FamilyMemberPresenter presenter;

    FamilyMemberCountCallback(final FamilyMemberPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Integer data) {
        // The value is passed straight through with no null check, so the view receives whatever
        // the request yields.
        presenter.getView().showMemberCount(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
            presenter.getView().showMessage(e.getMessage());
        } else {
            ErrorHandler.showFamilyError(e, this::showErrorMessage);
        }
    }

    private void showErrorMessage(final Integer code, final String message) {
        // The error code is dropped; only the text is shown.
        presenter.getView().showMessage(message);
    }
}
