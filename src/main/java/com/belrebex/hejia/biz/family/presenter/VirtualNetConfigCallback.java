/*
 * Delivers the config item from FamilyMemberListPresenter.loadVirtualNetConfig to the view, or
 * turns a failure into a message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.utils.ErrorHandler;

class VirtualNetConfigCallback extends RequestPresenter<FamilyMemberListView>.ResultCallback<ConfigContentItemVO> {
    final FamilyMemberListPresenter presenter;

    VirtualNetConfigCallback(final FamilyMemberListPresenter presenter) {
        // This qualified super call is required because ResultCallback is an inner class; it ties
        // the callback to this presenter.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ConfigContentItemVO data) {
        presenter.getView().showVirtualNetConfig(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A non-empty AceException message is shown as is; otherwise ErrorHandler reports through
        // showErrorMessage, whose code argument is ignored.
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
