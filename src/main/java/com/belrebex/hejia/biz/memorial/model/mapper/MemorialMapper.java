/*
 * Declares the MapStruct conversions between the schedulesharesrv protocol classes, the app's Vo
 * models and the MemorialEntity database row. Mappers.getMapper loads MemorialMapperImpl to supply
 * the abstract methods. Three concrete methods handle entity conversions: they let
 * SubMemorialMapper copy the plain fields, then move the detail's member list to or from JSON in
 * the entity's memberJson field. The entity list methods in the implementation call these per
 * element, so every entity built from a list carries its members as well.
 */
package com.belrebex.hejia.biz.memorial.model.mapper;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.protocol.schedulesharesrv.MemberUser;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.WarnTime;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.db.entity.MemorialEntity;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public abstract class MemorialMapper {

    /**
     * Mappers.getMapper finds the implementation by appending Impl to this class name, so renaming
     * either class makes the lookup fail at runtime.
     */
    public static MemorialMapper INSTANCE = Mappers.getMapper(MemorialMapper.class);

    public abstract MemberUserVo memberAceToVo(MemberUser user);

    public abstract ArrayList<MemberUserVo> memberAceListToVo(ArrayList<MemberUser> list);

    public abstract WarnTimeVo timeAceToVo(WarnTime time);

    public abstract ArrayList<WarnTimeVo> timeAceListToVo(ArrayList<WarnTime> list);

    public abstract ScheduleDetailVo memorialDetailAceToVo(ScheduleShareDetail detail);

    public abstract ScheduleShareDetail memorialDetailVoToAce(ScheduleDetailVo vo);

    public abstract ScheduleInfoVo memorialInfoAceToVo(ScheduleShareInfo info);

    public abstract ScheduleShareInfo memorialInfoVoToAce(ScheduleInfoVo vo);

    public abstract ArrayList<ScheduleInfoVo> memorialAceListToVo(ArrayList<ScheduleShareInfo> list);

    public abstract ArrayList<MemorialEntity> memorialVoListToDb(List<ScheduleInfoVo> list);

    public abstract ArrayList<ScheduleInfoVo> memorialDbListToVo(List<MemorialEntity> list);

    public abstract ArrayList<MemorialEntity> memorialAceListToDb(ArrayList<ScheduleShareInfo> list);

    /**
     * Members are written only when the detail is present; for an info with no detail, memberJson
     * stays as SubMemorialMapper returned it.
     */
    public MemorialEntity memorialInfoVoToDb(ScheduleInfoVo vo){
        MemorialEntity entity = SubMemorialMapper.INSTANCE._memorialInfoVoToDb(vo);
        ScheduleDetailVo detailVo = vo.getDetail();
        if(null != detailVo){
            entity.setMemberJson(CommonUtils.toJson2(detailVo.getMembers()));
        }

        return entity;
    }

    public ScheduleInfoVo memorialDbVoToInfo(MemorialEntity entity){
        ScheduleInfoVo detailVo = SubMemorialMapper.INSTANCE._memorialDbVoToInfo(entity);
        ScheduleDetailVo detailVo1 = detailVo.getDetail();
        if(null != detailVo1){
            // The TypeToken subclass keeps the generic ArrayList<MemberUserVo> type, which a plain
            // class literal would lose to erasure, so the elements are parsed as MemberUserVo.
            ArrayList<MemberUserVo> memberUserVos = CommonUtils.fromJsonType(entity.getMemberJson(),new TypeToken<ArrayList<MemberUserVo>>(){});
            detailVo1.setMembers(memberUserVos);
        }

        return detailVo;
    }

    /**
     * Works like memorialInfoVoToDb but reads members from the protocol detail, so a server record
     * can be stored without first converting it to a Vo.
     */
    public MemorialEntity memorialInfoAceToDb(ScheduleShareInfo info){
        MemorialEntity entity = SubMemorialMapper.INSTANCE._memorialInfoAceToDb(info);
        ScheduleShareDetail detailVo = info.getDetail();
        if(null != detailVo){
            entity.setMemberJson(CommonUtils.toJson2(detailVo.getMembers()));
        }

        return entity;
    }
}
