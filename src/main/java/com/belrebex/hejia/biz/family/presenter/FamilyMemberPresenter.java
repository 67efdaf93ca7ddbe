/*
 * Issues the family member screen's requests, each subscribed with its own ResultCallback that
 * reports back to FamilyMemberView: config loading, member deletion, renaming, leaving, mobile
 * update and member count. Several callbacks refresh FamilyManager's current family on success, so
 * screens reading it afterwards see the change.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.main.config.FamilyNetConfigRepository;
import com.belrebex.hejia.server.LoginManager;

public class FamilyMemberPresenter extends RequestPresenter<FamilyMemberView> {

    /**
     * 加载配置内容
     *
     * @param type 配置内容类型
     */
    public void loadConfig(final int type) {
        this.subscribe(FamilyNetConfigRepository.getInstance()
                .fetchConfigContent("ktqqw_conf", type, true), new ConfigCallback(this));
    }

    /**
     * 删除成员
     *
     * @param familyId 家庭ID
     * @param member   待删除的成员
     */
    public void deleteMember(final long familyId, final FamilyMemberVO member) {
        // Uses the same removeFamilyMember call as FamilyRelationPresenter.deleteMember, but
        // MemberDeleteCallback posts no EventChangeMember.
        this.subscribe(FamilyApi.getInstance()
                        .removeFamilyMember(familyId, member),
                new MemberDeleteCallback(this, member));
    }

    public void renameFamily(final FamilyDetailVO familyVO, final String newName) {
        // The FamilyDetailVO itself goes to the callback, which writes newName into it once the
        // server accepts the rename.
        this.subscribe(FamilyApi.getInstance()
                        .renameFamily(familyVO.getFamilyId(), newName),
                new RenameFamilyCallback(this, familyVO, newName));
    }

    public void leaveFamily(final long familyId) {
        this.subscribe(FamilyApi.getInstance()
                        .quitFamily2(familyId),
                new LeaveFamilyCallback(this));
    }

    public void updateMemberMobile(final long familyId, final FamilyMemberVO member) {
        // The request is made with the member's mobile; on success the callback changes this same
        // member object.
        this.subscribe(FamilyApi.getInstance()
                        .deleteVirtualMember(familyId, member.getMobile()),
                new MobileUpdateCallback(this, member));
    }

    public void loadMemberCount() {
        this.subscribe(FamilyApi.getInstance()
                        .getMobileType2(LoginManager.getInstance().getNewToken()),
                new FamilyMemberCountCallback(this));
    }

}
