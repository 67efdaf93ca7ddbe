/*
 * Passes the config item fetched by FamilyMemberPresenter.loadConfig to the view, or turns a
 * failure into a view message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;
import com.belrebex.hejia.utils.ErrorHandler;

class ConfigCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<ConfigContentItemVO> {
    final FamilyMemberPresenter presenter;

    ConfigCallback(final FamilyMemberPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ConfigContentItemVO data) {
        presenter.getView().showConfig(data);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A non-empty AceException message is shown as is; any other error, including an
        // AceException with an empty or null message, goes to ErrorHandler, which answers through
        // showErrorMessage.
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
