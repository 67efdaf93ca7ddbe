/*
 * Declares the plain field copies between ScheduleInfoVo, ScheduleShareInfo and MemorialEntity.
 * MemorialMapper's concrete entity methods call these first, then handle the member JSON
 * themselves.
 */
package com.belrebex.hejia.biz.memorial.model.mapper;

import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.db.entity.MemorialEntity;

import org.mapstruct.factory.Mappers;

public abstract class SubMemorialMapper {

    public static SubMemorialMapper INSTANCE = Mappers.getMapper(SubMemorialMapper.class);

    public abstract MemorialEntity _memorialInfoVoToDb(ScheduleInfoVo vo);

    public abstract ScheduleInfoVo _memorialDbVoToInfo(MemorialEntity entity);

    public abstract MemorialEntity _memorialInfoAceToDb(ScheduleShareInfo info);
}
