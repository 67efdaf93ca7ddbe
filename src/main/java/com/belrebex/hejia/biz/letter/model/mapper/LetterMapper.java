/*
 * Converts letter records between the protocol list and detail types, the app's view models and
 * the database entity. Most conversions are abstract and are filled in by LetterMapperImpl, which
 * MapStruct's factory loads into INSTANCE. Only the single item-to-entity step is written here: it
 * hands the field copying to SubLetterMapper and then stamps the current family id.
 */
package com.belrebex.hejia.biz.letter.model.mapper;

import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterInfo;
import com.belrebex.hejia.db.entity.LetterEntity;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class LetterMapper {
    /**
     * MapStruct resolves this to the LetterMapperImpl class when LetterMapper is loaded.
     */
    public static LetterMapper INSTANCE = Mappers.getMapper(LetterMapper.class);

    public abstract LetterInfo getLetter(LetterHomeList letterHomeList);

    public abstract ArrayList<LetterInfo> getList(ArrayList<LetterHomeList> homeInfoList);

    public abstract LetterDetailInfo getDetailList(LetterHomeInfo letterInfo);

    // Maps the basic fields and tags the entity with the current family
    public LetterEntity letterAceToDb(LetterHomeList letterHomeInfo) {
        LetterEntity letterEntity = SubLetterMapper.INSTANCE.letterAceToDb(letterHomeInfo);
        letterEntity.setFamilyId(FamilyManager.getInstance().getCurrentFamilyId());
        return letterEntity;
    }

    public abstract ArrayList<LetterEntity> letterAceListToDb(ArrayList<LetterHomeList> ArrayList);

    public abstract ArrayList<LetterInfo> letterDbListToVo(List<LetterEntity> etterInfo);
}
