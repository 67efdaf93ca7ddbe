/*
 * Holds one family's id, summary and member list, and answers questions about the logged-in user
 * by comparing LoginManager's user id with each member's uid. Lookups scan the list in order and
 * stop at the first match. A null or empty list gives null or false. A memberVirtualType of 1
 * marks the owner.
 */
package com.belrebex.hejia.biz.family.model;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.server.LoginManager;

import java.util.Collections;
import java.util.List;

public class FamilyDetailVO {

    private long familyId;
    private FamilyVO familyVO;
    private List<FamilyMemberVO> memberVOList;


    public FamilyDetailVO() {

    }

    public FamilyDetailVO(long familyId, FamilyVO familyVO, List<FamilyMemberVO> memberVOList) {
        this.familyId = familyId;
        this.familyVO = familyVO;
        this.memberVOList = memberVOList;
    }

    /**
     * 通过自己id获取自身vo
     */
    public FamilyMemberVO getMyFamilyMemberVO() {
        // Returns null both when the list is empty and when the current user is not among the
        // members.
        if (CollectionUtils.isEmpty(memberVOList)) {
            return null;
        }
        for (FamilyMemberVO item : memberVOList) {
            if (LoginManager.getInstance().getUserId().equals(item.getUid())) {
                return item;
            }
        }
        return null;
    }


    /**
     * 获取网络的户主
     */
    public String getOwnerName() {
        if (CollectionUtils.isEmpty(memberVOList)) {
            return null;
        }
        // If several members have type 1, the first one in list order is used.
        for (FamilyMemberVO item : memberVOList) {
            if (item.getMemberVirtualType() == 1) {
                return item.getShowName();
            }
        }
        return null;
    }


    /**
     * 是否户主
     */
    public boolean isMain() {
        if (CollectionUtils.isEmpty(memberVOList)) {
            return false;
        }

        for (FamilyMemberVO item : memberVOList) {
            // The first entry with the user's uid decides the result; later entries with the same
            // uid are never checked.
            if (LoginManager.getInstance().getUserId().equals(item.getUid())) {
                //家人类型：1户主
                return item.getMemberVirtualType() == 1;
            }
        }
        return false;
    }



    /**
     * 自己是否已加入网络
     */
    public boolean isInNet() {
        if (CollectionUtils.isEmpty(memberVOList)) {
            return false;
        }

        for (FamilyMemberVO item : memberVOList) {
            if (LoginManager.getInstance().getUserId().equals(item.getUid())) {
                // Counts as joined when the type is 1 or 2, as defined in
                // FamilyMemberVO.isJoinNet.
                return item.isJoinNet();
            }
        }
        return false;
    }


    /**
     * 获得经常联系人的list
     */
    public List<FamilyMemberVO> getMemberVOListSortByTimes() {
        // A null or empty list is returned unchanged, so callers can get null back.
        if (CollectionUtils.isEmpty(memberVOList)) {
            return memberVOList;
        }
        // Sorts the stored list in place, so getMemberVOList returns the same order afterwards.
        // The current user goes first, and the rest are ordered by phone record count, highest
        // first. For example, counts of 5 and 2 give 2 - 5 = -3, which puts the member with 5
        // first. Each comparison asks FamilyManager for both counts.
        Collections.sort(memberVOList, (o1, o2) -> {
            if (LoginManager.getInstance().getUserId().equals(o1.getUid())) {
                return -1;
            }
            if (LoginManager.getInstance().getUserId().equals(o2.getUid())) {
                return 1;
            }
            return o2.getPhoneRecordTime() - o1.getPhoneRecordTime();
        });
        return memberVOList;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public FamilyVO getFamilyVO() {
        return familyVO;
    }

    public void setFamilyVO(FamilyVO familyVO) {
        this.familyVO = familyVO;
    }

    public List<FamilyMemberVO> getMemberVOList() {
        return memberVOList;
    }

    public void setMemberVOList(List<FamilyMemberVO> memberVOList) {
        this.memberVOList = memberVOList;
    }
}
