/*
 * Implements every abstract conversion of MemorialMapper by copying each field through getters and
 * setters into a new object. Null input returns null, and list methods build a new ArrayList in
 * source order by calling the single-item method for each element. In the Vo and protocol lists a
 * null element maps to a null entry. Nested warn time and members go through their own single-item
 * mappers, and the entity lists route through the base class's concrete methods.
 */
package com.belrebex.hejia.biz.memorial.model.mapper;

import com.belrebex.component.protocol.schedulesharesrv.MemberUser;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.WarnTime;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.db.entity.MemorialEntity;

import java.util.ArrayList;
import java.util.List;

public class MemorialMapperImpl extends MemorialMapper {
    @Override
    public MemberUserVo memberAceToVo(MemberUser source) {
        // Null in gives null out, as in every method here, so callers must check the result.
        if ( source == null ) {
            return null;
        }

        MemberUserVo memberUserVo = new MemberUserVo();

        // Only uid and name are carried across.
        memberUserVo.setUid( source.getUid() );
        memberUserVo.setName( source.getName() );

        return memberUserVo;
    }

    @Override
    public ArrayList<MemberUserVo> memberAceListToVo(ArrayList<MemberUser> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        ArrayList<MemberUserVo> list = new ArrayList<MemberUserVo>();
        // One output per input, in the same order; null members stay null through memberAceToVo.
        for ( MemberUser memberUser : sourceList ) {
            list.add( memberAceToVo( memberUser ) );
        }

        return list;
    }

    @Override
    public WarnTimeVo timeAceToVo(WarnTime source) {
        if ( source == null ) {
            return null;
        }

        WarnTimeVo warnTimeVo = new WarnTimeVo();

        warnTimeVo.setWarnType( source.getWarnType() );
        warnTimeVo.setWarnTime( source.getWarnTime() );

        return warnTimeVo;
    }

    @Override
    public ArrayList<WarnTimeVo> timeAceListToVo(ArrayList<WarnTime> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        ArrayList<WarnTimeVo> list = new ArrayList<WarnTimeVo>();
        for ( WarnTime warnTime : sourceList ) {
            list.add( timeAceToVo( warnTime ) );
        }

        return list;
    }

    @Override
    public ScheduleDetailVo memorialDetailAceToVo(ScheduleShareDetail source) {
        if ( source == null ) {
            return null;
        }

        ScheduleDetailVo scheduleDetailVo = new ScheduleDetailVo();

        scheduleDetailVo.setContent( source.getContent() );
        scheduleDetailVo.setCreateTime( source.getCreateTime() );
        scheduleDetailVo.setBeginTime( source.getBeginTime() );
        // The warn time is a single nested object mapped by timeAceToVo. The members go into a
        // fresh ArrayList, so changing the Vo list does not touch the protocol list.
        scheduleDetailVo.setWarnTime( timeAceToVo( source.getWarnTime() ) );
        scheduleDetailVo.setRemindType( source.getRemindType() );
        scheduleDetailVo.setMembers( memberAceListToVo( source.getMembers() ) );
        scheduleDetailVo.setFromsource( source.getFromsource() );
        scheduleDetailVo.setEndTime( source.getEndTime() );

        return scheduleDetailVo;
    }

    @Override
    public ScheduleShareDetail memorialDetailVoToAce(ScheduleDetailVo source) {
        if ( source == null ) {
            return null;
        }

        ScheduleShareDetail scheduleShareDetail = new ScheduleShareDetail();

        scheduleShareDetail.setContent( source.getContent() );
        scheduleShareDetail.setCreateTime( source.getCreateTime() );
        scheduleShareDetail.setBeginTime( source.getBeginTime() );
        // The reverse direction uses the protected helpers below for warn time and members, since
        // the base class declares no Vo-to-protocol methods for them.
        scheduleShareDetail.setWarnTime( warnTimeVoToWarnTime( source.getWarnTime() ) );
        scheduleShareDetail.setRemindType( source.getRemindType() );
        scheduleShareDetail.setMembers( memberUserVoArrayListToMemberUserArrayList( source.getMembers() ) );
        scheduleShareDetail.setFromsource( source.getFromsource() );
        scheduleShareDetail.setEndTime( source.getEndTime() );

        return scheduleShareDetail;
    }

    @Override
    public ScheduleInfoVo memorialInfoAceToVo(ScheduleShareInfo source) {
        if ( source == null ) {
            return null;
        }

        ScheduleInfoVo scheduleInfoVo = new ScheduleInfoVo();

        scheduleInfoVo.setFamilyId( source.getFamilyId() );
        scheduleInfoVo.setScheduleshareId( source.getScheduleshareId() );
        scheduleInfoVo.setCreator( source.getCreator() );
        scheduleInfoVo.setDetail( memorialDetailAceToVo( source.getDetail() ) );
        scheduleInfoVo.setStatus( source.getStatus() );
        // Conflict is read with getConflict, and the update flag is copied in through setIsUpdate,
        // the same field setUpdate writes.
        scheduleInfoVo.setConflict( source.getConflict() );
        scheduleInfoVo.setIsUpdate( source.getIsUpdate() );

        return scheduleInfoVo;
    }

    @Override
    public ScheduleShareInfo memorialInfoVoToAce(ScheduleInfoVo source) {
        if ( source == null ) {
            return null;
        }

        ScheduleShareInfo scheduleShareInfo = new ScheduleShareInfo();

        scheduleShareInfo.setScheduleshareId( source.getScheduleshareId() );
        scheduleShareInfo.setFamilyId( source.getFamilyId() );
        scheduleShareInfo.setCreator( source.getCreator() );
        // The detail goes through memorialDetailVoToAce, so a null detail stays null in the
        // protocol object.
        scheduleShareInfo.setDetail( memorialDetailVoToAce( source.getDetail() ) );
        scheduleShareInfo.setStatus( source.getStatus() );
        scheduleShareInfo.setConflict( source.isConflict() );

        return scheduleShareInfo;
    }

    @Override
    public ArrayList<ScheduleInfoVo> memorialAceListToVo(ArrayList<ScheduleShareInfo> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        ArrayList<ScheduleInfoVo> list = new ArrayList<ScheduleInfoVo>();
        for ( ScheduleShareInfo scheduleShareInfo : sourceList ) {
            list.add( memorialInfoAceToVo( scheduleShareInfo ) );
        }

        return list;
    }

    @Override
    public ArrayList<MemorialEntity> memorialVoListToDb(List<ScheduleInfoVo> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        ArrayList<MemorialEntity> list = new ArrayList<MemorialEntity>();
        for ( ScheduleInfoVo scheduleInfoVo : sourceList ) {
            // Each element goes through the base class's memorialInfoVoToDb, which adds the
            // members JSON to the entity after the plain copy.
            list.add( memorialInfoVoToDb( scheduleInfoVo ) );
        }

        return list;
    }

    @Override
    public ArrayList<ScheduleInfoVo> memorialDbListToVo(List<MemorialEntity> list) {
        if ( list == null ) {
            return null;
        }

        ArrayList<ScheduleInfoVo> list1 = new ArrayList<ScheduleInfoVo>();
        for ( MemorialEntity memorialEntity : list ) {
            // Each entity is rebuilt by memorialDbVoToInfo, which parses memberJson back into the
            // detail's members.
            list1.add( memorialDbVoToInfo( memorialEntity ) );
        }

        return list1;
    }

    @Override
    public ArrayList<MemorialEntity> memorialAceListToDb(ArrayList<ScheduleShareInfo> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        ArrayList<MemorialEntity> list1 = new ArrayList<MemorialEntity>();
        for ( ScheduleShareInfo scheduleShareInfo : sourceList ) {
            // Uses memorialInfoAceToDb so members are serialized straight from the protocol
            // detail.
            list1.add( memorialInfoAceToDb( scheduleShareInfo ) );
        }

        return list1;
    }

    /**
     * Copies warn type and warn time back into a new protocol WarnTime.
     */
    protected WarnTime warnTimeVoToWarnTime(WarnTimeVo warnTimeVo) {
        if ( warnTimeVo == null ) {
            return null;
        }

        WarnTime warnTime = new WarnTime();

        warnTime.setWarnType( warnTimeVo.getWarnType() );
        warnTime.setWarnTime( warnTimeVo.getWarnTime() );

        return warnTime;
    }

    protected MemberUser memberUserVoToMemberUser(MemberUserVo memberUserVo) {
        if ( memberUserVo == null ) {
            return null;
        }

        MemberUser memberUser = new MemberUser();

        memberUser.setUid( memberUserVo.getUid() );
        memberUser.setName( memberUserVo.getName() );

        return memberUser;
    }

    /**
     * Builds a new protocol member list in source order; null elements become null entries through
     * memberUserVoToMemberUser.
     */
    protected ArrayList<MemberUser> memberUserVoArrayListToMemberUserArrayList(ArrayList<MemberUserVo> arrayList) {
        if ( arrayList == null ) {
            return null;
        }

        ArrayList<MemberUser> list = new ArrayList<MemberUser>();
        for ( MemberUserVo memberUserVo : arrayList ) {
            list.add( memberUserVoToMemberUser( memberUserVo ) );
        }

        return list;
    }
}
