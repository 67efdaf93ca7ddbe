/*
 * Hands the relation list from FamilyRelationPresenter.loadRelations to the view, after duplicates
 * by name have been removed there, and reports failures as messages.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.utils.ErrorHandler;

import java.util.List;

class RelationListCallback extends RequestPresenter<FamilyRelationView>.ResultCallback<List<FamilyRelationVO>> {
    final FamilyRelationPresenter presenter;

    RelationListCallback(final FamilyRelationPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<FamilyRelationVO> data) {
        // This is the same list object removeDuplicateRelations returned after filtering it in
        // place.
        presenter.getView().showRelations(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A non-empty AceException message is shown directly; other failures are mapped by
        // ErrorHandler.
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
