/*
 * Sends a virtual-member update for a list of phone numbers and reports the outcome to
 * MemberGroupView.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.ErrorHandler;

import java.util.List;

public class MemberGroupPresenter extends RequestPresenter<MemberGroupView> {


    /**
     * Sends action and phones with the token from LoginManager.getNewToken. On success it calls
     * the view's isTranslucentOrFloating. On failure the base onError runs first, then an
     * AceException message is shown directly and any other error goes through
     * ErrorHandler.showFamilyError.
     */
    public void updateMembers(int action, List<StringBuffer> phones){

        subscribe(FamilyApi.getInstance().openVirtualMember(LoginManager.getInstance().getNewToken(),action ,phones), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                getView().isTranslucentOrFloating();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
                    getView().showMessage(e.getMessage());
                } else
                    ErrorHandler.showFamilyError(e, this::showErrorMessage);
            }
            private void showErrorMessage(Integer code, String message) {
                getView().showMessage(message);
            }
        });
    }

}
