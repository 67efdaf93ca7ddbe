/*
 * Finishes FamilyRelationPresenter.deleteMember: on success it refreshes the current family,
 * broadcasts the removed member on the EventBus and then tells the view, in that order; failures
 * become a view message.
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

class DeleteMemberCallback extends RequestPresenter<FamilyRelationView>.ResultCallback<Void> {
    final FamilyRelationPresenter presenter;
    /**
     * Kept so the success event can carry the member that was removed.
     */
    final FamilyMemberVO member;

    DeleteMemberCallback(final FamilyRelationPresenter presenter, final FamilyMemberVO member) {
        presenter.super();
        this.presenter = presenter;
        this.member = member;
    }

    @Override
    public void onSuccess(Void data) {
        FamilyManager.getInstance().refreshCurrentFamily();
        // The flag is true here, while UpdateMemberCallback posts the same event type with false.
        EventBus.getDefault().post(new EventChangeMember(member, true));
        presenter.getView().onDeleteSuccess();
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

    /**
     * The numeric code from ErrorHandler is ignored; only the message text reaches the view.
     */
    private void showErrorMessage(final Integer code, final String message) {
        presenter.getView().showMessage(message);
    }
}
