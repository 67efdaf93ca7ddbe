/*
 * Implements the mappings by copying the same seven fields one to one in each direction. An entity
 * converted to a view object and back keeps msgId, familyId, type, message, extdata, sendTime and
 * senderId. List methods convert item by item, keeping the input order.
 */
package com.belrebex.hejia.biz.message.model.mapper;

import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageMapperImpl extends MessageMapper {

    @Override
    public MessageVo messageDb2Vo(MessageEntity entity) {
        // A null entity yields null rather than an empty object.
        if ( entity == null ) {
            return null;
        }

        MessageVo messageVo = new MessageVo();

        messageVo.setMsgId( entity.getMsgId() );
        messageVo.setFamilyId( entity.getFamilyId() );
        messageVo.setType( entity.getType() );
        messageVo.setMessage( entity.getMessage() );
        messageVo.setExtdata( entity.getExtdata() );
        messageVo.setSendTime( entity.getSendTime() );
        messageVo.setSenderId( entity.getSenderId() );

        return messageVo;
    }

    @Override
    public MessageEntity messageVo2Db(MessageVo messageVo) {
        if ( messageVo == null ) {
            return null;
        }

        MessageEntity messageEntity = new MessageEntity();

        messageEntity.setMsgId( messageVo.getMsgId() );
        messageEntity.setFamilyId( messageVo.getFamilyId() );
        messageEntity.setType( messageVo.getType() );
        messageEntity.setMessage( messageVo.getMessage() );
        messageEntity.setExtdata( messageVo.getExtdata() );
        messageEntity.setSendTime( messageVo.getSendTime() );
        messageEntity.setSenderId( messageVo.getSenderId() );

        return messageEntity;
    }

    @Override
    public List<MessageVo> messageDbList2Vo(List<MessageEntity> entities) {
        // A null list yields null, not an empty list. The presenter passes that null straight on
        // to its view.
        if ( entities == null ) {
            return null;
        }

        // The list is sized to the input. A null element becomes a null entry, because
        // messageDb2Vo returns null for it.
        List<MessageVo> list = new ArrayList<MessageVo>( entities.size() );
        for ( MessageEntity messageEntity : entities ) {
            list.add( messageDb2Vo( messageEntity ) );
        }

        return list;
    }

    @Override
    public List<MessageEntity> messageVoList2Db(List<MessageVo> messageVos) {
        // Same null rule as the entity-to-view list: null in gives null out.
        if ( messageVos == null ) {
            return null;
        }

        List<MessageEntity> list = new ArrayList<MessageEntity>( messageVos.size() );
        // Each element goes through messageVo2Db, so null elements stay as null entries at the
        // same positions.
        for ( MessageVo messageVo : messageVos ) {
            list.add( messageVo2Db( messageVo ) );
        }

        return list;
    }
}
