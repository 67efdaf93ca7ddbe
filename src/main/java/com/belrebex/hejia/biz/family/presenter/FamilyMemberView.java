/*
 * Display hooks for FamilyMemberPresenter's callbacks; showMobileError is used only by the mobile
 * update path, while other failures arrive through the inherited showMessage.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;

public interface FamilyMemberView extends LoadingView {
    void showDeletedMember(final FamilyMemberVO member);

    void showConfig(final ConfigContentItemVO data);

    void showMemberCount(final Integer data);

    void showMobileUpdated(final String data);

    void showMobileError(final String message);

    void onRenameSuccess();

    void onLeaveSuccess();
}
