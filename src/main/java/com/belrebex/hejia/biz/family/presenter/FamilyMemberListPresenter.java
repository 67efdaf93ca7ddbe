/*
 * Builds the member list screen's rows from FamilyManager's current family and starts three
 * requests whose results reach FamilyMemberListView through VirtualNetConfigCallback,
 * InvitationCallback and RechargeConfigCallback. buildMemberList issues no request, so it reflects
 * whatever family FamilyManager holds when it is called.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberViewVO;
import com.belrebex.hejia.biz.main.config.FamilyNetConfigRepository;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberListPresenter extends RequestPresenter<FamilyMemberListView> {

    /**
     * 组装成员列表：首尾各加一个固定条目，中间为排序后的家庭成员
     */
    public void buildMemberList() {
        final List<FamilyMemberViewVO> members = new ArrayList<>();

        final FamilyDetailVO familyDetailVO = FamilyManager.getInstance().getCurrentFamily();
        // Row type 1 is always first, even when there is no current family.
        members.add(new FamilyMemberViewVO(1));

        // Emptiness is checked on getMemberVOList, but the rows come from
        // getMemberVOListSortByTimes; a family with three members yields five rows: type 1, three
        // of type 2, then type 3.
        if (familyDetailVO != null && !CollectionUtils.isEmpty(familyDetailVO.getMemberVOList())) {
            final List<FamilyMemberVO> memberVOList = familyDetailVO.getMemberVOListSortByTimes();
            for (final FamilyMemberVO memberVO : memberVOList) {
                members.add(new FamilyMemberViewVO(2, memberVO));
            }
        }

        members.add(new FamilyMemberViewVO(3));

        // With no current family the view receives a null FamilyVO and just the two fixed rows.
        this.getView().showMemberList(familyDetailVO != null ? familyDetailVO.getFamilyVO() : null, members);
    }

    public void loadVirtualNetConfig(final FamilyDetailVO familyDetailVO) {
        // Returns without a request when the family or its FamilyVO is missing, so the view hears
        // nothing in that case.
        if (familyDetailVO == null || familyDetailVO.getFamilyVO() == null) {
            return;
        }

        this.subscribeWithoutCache(
                FamilyNetConfigRepository.getInstance()
                        .fetchConfigContent("ktqqw_conf", familyDetailVO.getFamilyVO().getVirtualnetType(), true),
                new VirtualNetConfigCallback(this), false);
    }

    public void sendInvitation(final long familyId, final FamilyMemberVO member) {
        this.subscribe(FamilyApi.getInstance()
                        .inviteUser(familyId, member.getUid()),
                new InvitationCallback(this));
    }

    public void loadRechargeConfig() {
        this.subscribeWithoutCache(
                FamilyNetConfigRepository.getInstance()
                        .fetchConfigValue("recharge_conf", false),
                new RechargeConfigCallback(this), false);
    }
}
