/*
 * Copies protocol letter list items into database entities; LetterMapper uses it for the field
 * copy before it sets the family id.
 */
package com.belrebex.hejia.biz.letter.model.mapper;

import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.hejia.db.entity.LetterEntity;

import org.mapstruct.factory.Mappers;

public abstract class SubLetterMapper {
    public static SubLetterMapper INSTANCE = Mappers.getMapper(SubLetterMapper.class);

    public abstract LetterEntity letterAceToDb(LetterHomeList letterHomeInfo);
}
