package com.belrebex.hejia.biz.family.model.mapper;

import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyRealation;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;
import com.belrebex.hejia.biz.family.model.FamilyVO;

import java.util.List;

import org.mapstruct.factory.Mappers;

/**
 * 家庭mapper
 *
 */
public abstract class FamilyMapper {


    /**
     * Mappers.getMapper loads the class named FamilyMapperImpl in this package, so that class name
     * and its no-arg constructor must stay as they are.
     */
    public static FamilyMapper INSTANCE = Mappers.getMapper(FamilyMapper.class);


    /**
     * do to vo
     * @param familyVO
     * @return
     */
    public abstract FamilyVO toFamilyVO(FamilyCo familyVO);

    /**
     * do to vo
     * @param familyDetailCO
     * @return
     */
    public abstract FamilyDetailVO toFamilyDetailVO(FamilyTotalCo familyDetailCO);


    /**
     * FamilyTotalCo carries no family id, so the caller's id is set after mapping. A null co gives
     * null, and the id is dropped.
     */
    public FamilyDetailVO toFamilyDetailVO(long familyId, FamilyTotalCo co) {
        FamilyDetailVO familyDetailVO = toFamilyDetailVO(co);

        if (familyDetailVO != null) {
            familyDetailVO.setFamilyId(familyId);
        }
        return familyDetailVO;
    }

    /**
     * do to vo
     * @param familyMemberCO
     * @return
     */
    public abstract FamilyMemberVO toFamilyMemberVO(FamilyMemberCo familyMemberCO);

    /**
     * do to vo
     * @param memberVOList
     * @return
     */
    public abstract List<FamilyMemberVO> toFamilyMemberVO(List<FamilyMemberCo> memberVOList);



    /**
     * do to vo
     * @param familyRealation
     * @return
     */
    public abstract FamilyRelationVO toFamilyRelationVO(FamilyRealation familyRealation);

    /**
     * do to vo
     * @param familyRealationList
     * @return
     */
    public abstract List<FamilyRelationVO> toFamilyRelationVO(List<FamilyRealation> familyRealationList);

}
