/*
 * Starts two requests for the family detail screen: a subscription to FamilyManager's family map,
 * handled by FamilyDetailsCallback, and a member-count call using the login token, handled by
 * MemberCountCallback.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.server.LoginManager;

public class FamilyDetailPresenter extends RequestPresenter<FamilyDetailView> {

    public void loadFamilyDetails() {
        this.subscribe(FamilyManager.getInstance().observeFamilies(),
                new FamilyDetailsCallback(this));
    }

    public void loadMemberCount() {
        this.subscribe(FamilyApi.getInstance()
                        .getMobileType2(LoginManager.getInstance().getNewToken()),
                new MemberCountCallback(this));
    }
}
