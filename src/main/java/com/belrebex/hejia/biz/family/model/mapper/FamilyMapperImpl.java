/*
 * Converts family protocol objects into view objects by copying fields one by one, with no shared
 * state. Each converter returns null for null input, and each list converter builds a new list of
 * the same size and order by calling its single-object converter per element. toFamilyDetailVO
 * combines the member-list and family converters and leaves the family id unset; the base class's
 * two-argument overload fills it in after calling it.
 */
package com.belrebex.hejia.biz.family.model.mapper;

import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyRealation;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.family.model.FamilyVO;

import java.util.ArrayList;
import java.util.List;

public class FamilyMapperImpl extends FamilyMapper {

    @Override
    public FamilyVO toFamilyVO(FamilyCo familyVO) {
        // Null in, null out; every converter below follows the same rule.
        if (familyVO == null) {
            return null;
        }

        FamilyVO familyVO1 = new FamilyVO();

        // Only name, virtual code, virtual net type and version reach the view object.
        familyVO1.setName(familyVO.getName());
        familyVO1.setVirtualCode(familyVO.getVirtualCode());
        familyVO1.setVirtualnetType(familyVO.getVirtualnetType());
        familyVO1.setVersion(familyVO.getVersion());

        return familyVO1;
    }

    @Override
    public FamilyDetailVO toFamilyDetailVO(FamilyTotalCo familyDetailCO) {
        if (familyDetailCO == null) {
            return null;
        }

        FamilyDetailVO familyDetailVO = new FamilyDetailVO();

        // Delegates to the list overload, so a null member list stays null instead of becoming an
        // empty list.
        familyDetailVO.setMemberVOList(toFamilyMemberVO(familyDetailCO.getMemberCo()));
        // A null FamilyCo gives a null FamilyVO inside an otherwise filled detail object.
        familyDetailVO.setFamilyVO(toFamilyVO(familyDetailCO.getFamilyCo()));

        return familyDetailVO;
    }

    @Override
    public FamilyMemberVO toFamilyMemberVO(FamilyMemberCo familyMemberCO) {
        if (familyMemberCO == null) {
            return null;
        }

        FamilyMemberVO familyMemberVO = new FamilyMemberVO();

        // Eight fields are copied straight across, with no value converted or defaulted.
        familyMemberVO.setUid(familyMemberCO.getUid());
        familyMemberVO.setMobile(familyMemberCO.getMobile());
        familyMemberVO.setCellPhone(familyMemberCO.getCellPhone());
        familyMemberVO.setName(familyMemberCO.getName());
        familyMemberVO.setNick(familyMemberCO.getNick());
        familyMemberVO.setRelationType(familyMemberCO.getRelationType());
        familyMemberVO.setMemberVirtualType(familyMemberCO.getMemberVirtualType());
        familyMemberVO.setIsActive(familyMemberCO.getIsActive());

        return familyMemberVO;
    }

    @Override
    public List<FamilyMemberVO> toFamilyMemberVO(List<FamilyMemberCo> memberVOList1) {
        if (memberVOList1 == null) {
            return null;
        }

        // Sized to the input, so three members give a list of capacity three with no regrowth.
        List<FamilyMemberVO> list = new ArrayList<FamilyMemberVO>(memberVOList1.size());
        for (FamilyMemberCo familyMemberCO : memberVOList1) {
            // A null element maps to a null entry, so positions line up with the input.
            list.add(toFamilyMemberVO(familyMemberCO));
        }

        return list;
    }


    @Override
    public FamilyRelationVO toFamilyRelationVO(FamilyRealation familyRealation) {
        if (familyRealation == null) {
            return null;
        }

        FamilyRelationVO relationVO = new FamilyRelationVO();
        // Only type and name are copied.
        relationVO.setType(familyRealation.getType());
        relationVO.setName(familyRealation.getName());

        return relationVO;
    }

    @Override
    public List<FamilyRelationVO> toFamilyRelationVO(List<FamilyRealation> familyRealation) {
        if (familyRealation == null) {
            return null;
        }

        // Same pattern as the member list: same size, same order, null elements kept as null.
        List<FamilyRelationVO> list = new ArrayList<FamilyRelationVO>(familyRealation.size());
        for (FamilyRealation familyRealation1 : familyRealation) {
            list.add(toFamilyRelationVO(familyRealation1));
        }

        return list;
    }

}
