/*
 * Completes FamilyRelationPresenter.updateMember: on success it refreshes the current family,
 * posts EventChangeMember for the edited member and then tells the view; failures become a
 * message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.event.EventChangeMember;
import com.belrebex.hejia.utils.ErrorHandler;

import org.greenrobot.eventbus.EventBus;

class UpdateMemberCallback extends RequestPresenter<FamilyRelationView>.ResultCallback<Void> {
    final FamilyRelationPresenter presenter;
    /**
     * The member passed to updateMember, carried into the success event.
     */
    final FamilyMemberVO member;

    UpdateMemberCallback(final FamilyRelationPresenter presenter, final FamilyMemberVO member) {
        presenter.super();
        this.presenter = presenter;
        this.member = member;
    }

    @Override
    public void onSuccess(Void data) {
        FamilyManager.getInstance().refreshCurrentFamily();
        // The flag is false here; DeleteMemberCallback posts the same event with true.
        EventBus.getDefault().post(new EventChangeMember(member, false));
        presenter.getView().onUpdateSuccess();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // AceException text is shown when non-empty; other errors, or an empty message, are mapped
        // by ErrorHandler.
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
