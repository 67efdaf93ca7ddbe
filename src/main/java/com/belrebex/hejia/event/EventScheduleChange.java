/*
 * Change event for a schedule entry. Its type is one of the create, modify or delete constants,
 * and it carries either only an id or a full schedule info object, depending on the constructor
 * used.
 */
package com.belrebex.hejia.event;

import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;

public class EventScheduleChange {

    public static final int TYPE_CREATE = 1;
    public static final int TYPE_MODIFY = 2;
    public static final int TYPE_DELETE = 3;

    private int type;
    private long id;
    private ScheduleInfoVo info;

    /**
     * Leaves info null, so subscribers must read getId for events built this way.
     */
    public EventScheduleChange(int type, long id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Leaves id at 0, so subscribers must read getInfo for events built this way.
     */
    public EventScheduleChange(int type, ScheduleInfoVo info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public ScheduleInfoVo getInfo() {
        return info;
    }
}
