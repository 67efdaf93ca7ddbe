/*
 * Reports the result of FamilyRelationPresenter.addMember: on success the current family is
 * refreshed before the view hears onAddSuccess, and on failure a message is shown.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.utils.ErrorHandler;

class AddMemberCallback extends RequestPresenter<FamilyRelationView>.ResultCallback<Void> {
    final FamilyRelationPresenter presenter;

    AddMemberCallback(final FamilyRelationPresenter presenter) {
        // ResultCallback is an inner class of RequestPresenter, so this qualified super call binds
        // the callback to the presenter whose view it updates.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {
        FamilyManager.getInstance().refreshCurrentFamily();
        presenter.getView().onAddSuccess();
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
        presenter.getView().showMessage(message);
    }
}
