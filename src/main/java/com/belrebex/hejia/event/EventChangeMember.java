/*
 * Event pairing one family member value object with a boolean delete flag, both set once in the
 * constructor.
 */
package com.belrebex.hejia.event;

import com.belrebex.hejia.biz.family.model.FamilyMemberVO;

/**
 * 家庭组成员变了
 */
public class EventChangeMember {
    public FamilyMemberVO familyMemberVO;
    public boolean delete;
    
    public EventChangeMember(FamilyMemberVO vo, boolean delete) {
        familyMemberVO = vo;
        this.delete = delete;
    }
}
