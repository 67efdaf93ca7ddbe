/*
 * Pairs an int view type with an optional FamilyMemberVO. The constructor that takes only the type
 * leaves the member null, so callers must check getFamilyMemberVO before using it.
 */
package com.belrebex.hejia.biz.family.model;

public class FamilyMemberViewVO {
    private int viewType;
    private FamilyMemberVO familyMemberVO;

    public FamilyMemberViewVO(int viewType) {
        this.viewType = viewType;
    }

    public FamilyMemberViewVO(int viewType, FamilyMemberVO familyMemberVO) {
        this.viewType = viewType;
        this.familyMemberVO = familyMemberVO;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FamilyMemberVO getFamilyMemberVO() {
        return familyMemberVO;
    }

    public void setFamilyMemberVO(FamilyMemberVO familyMemberVO) {
        this.familyMemberVO = familyMemberVO;
    }
}
