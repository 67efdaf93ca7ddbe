/*
 * Fills in SubLetterMapper by copying six fields from a protocol list item into a new entity,
 * returning null for null input.
 */
package com.belrebex.hejia.biz.letter.model.mapper;

import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.hejia.db.entity.LetterEntity;

public class SubLetterMapperImpl extends SubLetterMapper {
    @Override
    public LetterEntity letterAceToDb(LetterHomeList letterHomeInfo) {
        if ( letterHomeInfo == null ) {
            return null;
        } else {
            // The family id is left unset here; LetterMapper.letterAceToDb sets it afterwards on
            // the returned entity.
            LetterEntity letterEntity = new LetterEntity();
            letterEntity.setLetterId(letterHomeInfo.getLetterId());
            letterEntity.setStampId(letterHomeInfo.getStampId());
            letterEntity.setSendUid(letterHomeInfo.getSendUid());
            letterEntity.setSendTime(letterHomeInfo.getSendTime());
            letterEntity.setStatus(letterHomeInfo.getStatus());
            letterEntity.setReadStatus(letterHomeInfo.getReadStatus());
            return letterEntity;
        }
    }
}
