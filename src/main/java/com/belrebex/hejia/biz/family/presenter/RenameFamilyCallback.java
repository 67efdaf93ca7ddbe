/*
 * Completes FamilyMemberPresenter.renameFamily: on success it posts a refresh event, writes the
 * new name into the held family object and tells the view; failures become a message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.utils.ErrorHandler;

import org.greenrobot.eventbus.EventBus;

class RenameFamilyCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<Void> {
    final FamilyMemberPresenter presenter;
    /**
     * The FamilyDetailVO passed to renameFamily; its FamilyVO is changed in place, so other
     * holders of this object see the new name.
     */
    final FamilyDetailVO familyVO;
    final String newName;

    RenameFamilyCallback(final FamilyMemberPresenter presenter, final FamilyDetailVO familyVO, final String newName) {
        presenter.super();
        this.presenter = presenter;
        this.familyVO = familyVO;
        this.newName = newName;
    }

    @Override
    public void onSuccess(Void data) {
        // The event is posted before the local name is set.
        EventBus.getDefault().post(new EventRefreshCurrentFamily());
        familyVO.getFamilyVO().setName(newName);
        presenter.getView().onRenameSuccess();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Non-empty AceException text goes straight to the view; anything else goes through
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
