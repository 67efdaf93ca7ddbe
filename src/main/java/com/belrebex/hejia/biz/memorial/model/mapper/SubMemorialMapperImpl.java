/*
 * Converts schedule data between a flat MemorialEntity row and two nested shapes: the view-side
 * ScheduleInfoVo and the protocol-side ScheduleShareInfo. Both nested shapes keep timing, content
 * and reminder fields inside a detail object, which in turn holds a warn-time object. The two
 * inbound conversions read each nested field through a private helper that walks info, then
 * detail, then warn time. Each helper returns 0 (or null for content) as soon as a link is
 * missing, so a partial input yields an entity with zeroed fields rather than an exception. The
 * outbound conversion rebuilds the nesting from the flat columns through two protected helpers,
 * and no state is kept between calls.
 */
package com.belrebex.hejia.biz.memorial.model.mapper;

import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.WarnTime;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.db.entity.MemorialEntity;

/**
 * Supplies the three conversion methods declared by SubMemorialMapper; each returns null for a
 * null argument and otherwise a newly built object.
 */
public class SubMemorialMapperImpl extends SubMemorialMapper {

    /**
     * Flattens a view-side schedule into a new entity. Nested values come from the helpers below,
     * so a missing detail gives fromsource, the three times, warn type and remind type all 0. For
     * example, an info with a family id set but a null detail yields an entity with that family id
     * and createTime 0. isUpdate is not copied here, so the entity keeps whatever value it starts
     * with.
     */
    @Override
    public MemorialEntity _memorialInfoVoToDb(ScheduleInfoVo info) {
        if ( info == null ) {
            return null;
        }

        MemorialEntity memorialEntity = new MemorialEntity();

        memorialEntity.setFromsource( infoDetailFromsource( info ) );
        memorialEntity.setCreateTime( infoDetailCreateTime( info ) );
        memorialEntity.setWarnTime( infoDetailWarnTimeWarnTime( info ) );
        memorialEntity.setWarnType( infoDetailWarnTimeWarnType( info ) );
        memorialEntity.setBeginTime( infoDetailBeginTime( info ) );
        memorialEntity.setEndTime( infoDetailEndTime( info ) );
        // Content is written only when present, so a missing detail or null content leaves the new
        // entity's starting content in place instead of forcing null.
        String content = infoDetailContent( info );
        if ( content != null ) {
            memorialEntity.setContent( content );
        }
        memorialEntity.setRemindType( infoDetailRemindType( info ) );
        memorialEntity.setScheduleshareId( info.getScheduleshareId() );
        memorialEntity.setCreator( info.getCreator() );
        memorialEntity.setStatus( info.getStatus() );
        memorialEntity.setFamilyId( info.getFamilyId() );
        memorialEntity.setConflict( info.isConflict() );

        return memorialEntity;
    }

    /**
     * Rebuilds the nested view shape from a flat entity. A detail and its warn time are always
     * created for a non-null entity. So an input whose detail was null, sent through
     * _memorialInfoVoToDb and back, returns with a detail full of zeros rather than null. Unlike
     * the view-to-entity direction, isUpdate is copied here.
     */
    @Override
    public ScheduleInfoVo _memorialDbVoToInfo(MemorialEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ScheduleInfoVo scheduleInfoVo = new ScheduleInfoVo();

        scheduleInfoVo.setDetail( memorialEntityToScheduleDetailVo( entity ) );
        scheduleInfoVo.setFamilyId( entity.getFamilyId() );
        scheduleInfoVo.setScheduleshareId( entity.getScheduleshareId() );
        scheduleInfoVo.setCreator( entity.getCreator() );
        scheduleInfoVo.setStatus( entity.getStatus() );
        scheduleInfoVo.setConflict( entity.getConflict() );
        scheduleInfoVo.setIsUpdate( entity.getIsUpdate() );

        return scheduleInfoVo;
    }

    /**
     * Same flattening as _memorialInfoVoToDb, but from the protocol-side types through the helpers
     * suffixed 1; this direction also copies isUpdate from the input.
     */
    @Override
    public MemorialEntity _memorialInfoAceToDb(ScheduleShareInfo info) {
        if ( info == null ) {
            return null;
        }

        MemorialEntity memorialEntity = new MemorialEntity();

        memorialEntity.setFromsource( infoDetailFromsource1( info ) );
        memorialEntity.setCreateTime( infoDetailCreateTime1( info ) );
        memorialEntity.setWarnTime( infoDetailWarnTimeWarnTime1( info ) );
        memorialEntity.setWarnType( infoDetailWarnTimeWarnType1( info ) );
        memorialEntity.setEndTime( infoDetailEndTime1( info ) );
        memorialEntity.setBeginTime( infoDetailBeginTime1( info ) );
        String content = infoDetailContent1( info );
        if ( content != null ) {
            memorialEntity.setContent( content );
        }
        memorialEntity.setRemindType( infoDetailRemindType1( info ) );
        memorialEntity.setScheduleshareId( info.getScheduleshareId() );
        memorialEntity.setCreator( info.getCreator() );
        memorialEntity.setStatus( info.getStatus() );
        memorialEntity.setFamilyId( info.getFamilyId() );
        memorialEntity.setConflict( info.getConflict() );
        memorialEntity.setIsUpdate( info.getIsUpdate() );

        return memorialEntity;
    }

    /**
     * Each helper from here through infoDetailRemindType reads one field of the view-side detail.
     * It checks info and then detail for null and returns 0 at the first missing link; the two
     * warn-time helpers add a third check on the warn-time object.
     */
    private int infoDetailFromsource(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int fromsource = detail.getFromsource();
        return fromsource;
    }

    private long infoDetailCreateTime(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long createTime = detail.getCreateTime();
        return createTime;
    }

    /**
     * A result of 0 is ambiguous: it comes back both when the stored warn time is 0 and when info,
     * detail or warn time is missing.
     */
    private long infoDetailWarnTimeWarnTime(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        WarnTimeVo warnTime = detail.getWarnTime();
        if ( warnTime == null ) {
            return 0;
        }
        long warnTime1 = warnTime.getWarnTime();
        return warnTime1;
    }

    private int infoDetailWarnTimeWarnType(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        WarnTimeVo warnTime = detail.getWarnTime();
        if ( warnTime == null ) {
            return 0;
        }
        int warnType = warnTime.getWarnType();
        return warnType;
    }

    private long infoDetailBeginTime(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long beginTime = detail.getBeginTime();
        return beginTime;
    }

    private long infoDetailEndTime(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long endTime = detail.getEndTime();
        return endTime;
    }

    /**
     * Returns null rather than a default string when any link is missing, which is what lets
     * _memorialInfoVoToDb skip setting content.
     */
    private String infoDetailContent(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return null;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return null;
        }
        String content = detail.getContent();
        if ( content == null ) {
            return null;
        }
        String content_ = content;
        return content_;
    }

    private int infoDetailRemindType(ScheduleInfoVo scheduleInfoVo) {
        if ( scheduleInfoVo == null ) {
            return 0;
        }
        ScheduleDetailVo detail = scheduleInfoVo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int remindType = detail.getRemindType();
        return remindType;
    }

    /**
     * Copies the two flat warn columns into a new warn-time object. A warn time that was absent on
     * the way in therefore comes back as an object holding type 0 and time 0.
     */
    protected WarnTimeVo memorialEntityToWarnTimeVo(MemorialEntity entity) {
        if ( entity == null ) {
            return null;
        }

        WarnTimeVo warnTimeVo = new WarnTimeVo();

        warnTimeVo.setWarnType( entity.getWarnType() );
        warnTimeVo.setWarnTime( entity.getWarnTime() );

        return warnTimeVo;
    }

    /**
     * Builds the detail from the flat columns, nesting the warn time via
     * memorialEntityToWarnTimeVo; content is copied as it is, null included.
     */
    protected ScheduleDetailVo memorialEntityToScheduleDetailVo(MemorialEntity entity) {
        if ( entity == null ) {
            return null;
        }

        ScheduleDetailVo scheduleDetailVo = new ScheduleDetailVo();

        scheduleDetailVo.setWarnTime( memorialEntityToWarnTimeVo( entity ) );
        scheduleDetailVo.setBeginTime( entity.getBeginTime() );
        scheduleDetailVo.setCreateTime( entity.getCreateTime() );
        scheduleDetailVo.setFromsource( entity.getFromsource() );
        scheduleDetailVo.setRemindType( entity.getRemindType() );
        scheduleDetailVo.setEndTime( entity.getEndTime() );
        scheduleDetailVo.setContent( entity.getContent() );

        return scheduleDetailVo;
    }

    /**
     * Protocol-side counterparts of the helpers above, called only from _memorialInfoAceToDb. They
     * follow the same null-chain rule, returning 0 for numbers and null for content when
     * ScheduleShareInfo, its ScheduleShareDetail or its WarnTime is missing.
     */
    private int infoDetailFromsource1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int fromsource = detail.getFromsource();
        return fromsource;
    }

    private long infoDetailCreateTime1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long createTime = detail.getCreateTime();
        return createTime;
    }

    private long infoDetailWarnTimeWarnTime1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        WarnTime warnTime = detail.getWarnTime();
        if ( warnTime == null ) {
            return 0;
        }
        long warnTime1 = warnTime.getWarnTime();
        return warnTime1;
    }

    private int infoDetailWarnTimeWarnType1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        WarnTime warnTime = detail.getWarnTime();
        if ( warnTime == null ) {
            return 0;
        }
        int warnType = warnTime.getWarnType();
        return warnType;
    }

    private long infoDetailEndTime1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long endTime = detail.getEndTime();
        return endTime;
    }

    private long infoDetailBeginTime1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        long beginTime = detail.getBeginTime();
        return beginTime;
    }

    /**
     * The null result lets _memorialInfoAceToDb leave the entity's content unset.
     */
    private String infoDetailContent1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return null;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return null;
        }
        String content = detail.getContent();
        if ( content == null ) {
            return null;
        }
        String content_ = content;
        return content_;
    }

    private int infoDetailRemindType1(ScheduleShareInfo scheduleShareInfo) {
        if ( scheduleShareInfo == null ) {
            return 0;
        }
        ScheduleShareDetail detail = scheduleShareInfo.getDetail();
        if ( detail == null ) {
            return 0;
        }
        int remindType = detail.getRemindType();
        return remindType;
    }
}
