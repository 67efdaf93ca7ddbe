/*
 * Completes FamilyMemberPresenter.deleteMember: on success it refreshes the current family and
 * hands the removed member to the view, and on failure it shows a message.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.utils.ErrorHandler;

class MemberDeleteCallback extends RequestPresenter<FamilyMemberView>.ResultCallback<Void> {
    final FamilyMemberPresenter presenter;
    /**
     * The member given to deleteMember, kept so the view can be told which one was removed.
     */
    final FamilyMemberVO member;

    MemberDeleteCallback(final FamilyMemberPresenter presenter, final FamilyMemberVO member) {
        presenter.super();
        this.presenter = presenter;
        this.member = member;
    }

    @Override
    public void onSuccess(Void data) {
        // Unlike DeleteMemberCallback, no EventChangeMember is posted; the refresh and the view
        // call are the only effects.
        FamilyManager.getInstance().refreshCurrentFamily();
        presenter.getView().showDeletedMember(member);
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
