/*
 * Declares conversions between stored message entities and message view objects, for single items
 * and lists.
 */
package com.belrebex.hejia.biz.message.model.mapper;

import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.db.entity.MessageEntity;

import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class MessageMapper {
    /**
     * Mappers.getMapper loads the implementing class MessageMapperImpl from this package by name.
     */
    public static MessageMapper INSTANCE = Mappers.getMapper(MessageMapper.class);

    public abstract MessageVo messageDb2Vo(MessageEntity messageEntity);
    public abstract List<MessageVo> messageDbList2Vo(List<MessageEntity> entities);

    public abstract MessageEntity messageVo2Db(MessageVo messageVo);
    public abstract List<MessageEntity> messageVoList2Db(List<MessageVo> messageVos);
}
