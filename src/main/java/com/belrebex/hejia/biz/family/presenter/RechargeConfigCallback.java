/*
 * Delivers the ConfigValueDTO from FamilyMemberListPresenter.loadRechargeConfig to the view
 * unchanged, or turns a failure into a message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.hejia.utils.ErrorHandler;

class RechargeConfigCallback extends RequestPresenter<FamilyMemberListView>.ResultCallback<ConfigValueDTO> {
    final FamilyMemberListPresenter presenter;

    RechargeConfigCallback(final FamilyMemberListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ConfigValueDTO data) {
        // No null or content check is made here; the view receives the value as is.
        presenter.getView().showRechargeConfig(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // AceException text is shown when non-empty; otherwise ErrorHandler maps the error and
        // calls showErrorMessage.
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
