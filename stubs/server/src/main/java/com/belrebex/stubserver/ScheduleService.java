// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.protocol.schedulesharesrv.MemberUser;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleshareSrvEnum;
import com.belrebex.component.protocol.schedulesharesrv.WarnTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * ScheduleShareSrv: a family's shared schedules and memorial days (fromsource 1 and 0). Members
 * the schedule names (or, with none named, the whole family) get a message when one is made or
 * changed, and see it flagged as updated until they clear the flag. A record saved with a reminder
 * (warnTime) reminds the same members at that time with a message, and by SMS too when its
 * remindType has the SMS bit; a yearly one (warnType 2) again each year. The calendar marks the
 * dates of the settings REST_DAYS (休) and WORK_DAYS (班), each a comma-separated list of yyyy-MM-dd.
 */
class ScheduleService extends Service {
    private static class Schedule {
        long id;
        long familyId;
        String creator;
        ScheduleShareDetail detail;
        int status = ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_NORMAL;
        final Set<String> updatedFor = new HashSet<>();
        ScheduledFuture<?> reminder;
    }

    private static final int REMIND_SMS = 2;

    private final Map<Long, Schedule> schedules = new TreeMap<>();
    private final FamilyService family;
    private final MsgService msg;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-reminders");
        t.setDaemon(true);
        return t;
    });

    ScheduleService(StubServer server, FamilyService family, MsgService msg) {
        super(server);
        this.family = family;
        this.msg = msg;
    }

    @Override
    String[] names() {
        return new String[]{"ScheduleShareSrv"};
    }

    @Override
    synchronized byte[] call(Session s, String service, String method, Req req) throws PackException {
        switch (method) {
            case "createScheduleShare": {
                req.need(2);
                long familyId = req.i64();
                ScheduleShareDetail detail = req.struct(new ScheduleShareDetail());
                return create(s, familyId, detail);
            }
            case "addScheduleShare": {
                req.need(3);
                req.i64();
                long familyId = req.i64();
                ScheduleShareDetail detail = req.struct(new ScheduleShareDetail());
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                create(s, familyId, detail);
                return ok();
            }
            case "modScheduleSharedetail": {
                req.need(2);
                Schedule sc = schedules.get(req.i64());
                ScheduleShareDetail detail = req.struct(new ScheduleShareDetail());
                int ret = check(s, sc);
                if (ret != 0) {
                    return fail(ret);
                }
                detail.setCreateTime(sc.detail.getCreateTime());
                sc.detail = detail;
                plan(sc);
                tell(s, sc, "修改了");
                return ok();
            }
            case "delScheduleShare": {
                req.need(1);
                Schedule sc = schedules.get(req.i64());
                int ret = check(s, sc);
                if (ret != 0) {
                    return fail(ret);
                }
                sc.status = ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_DELETE;
                plan(sc);
                return ok();
            }
            case "delScheduleShares": {
                req.need(1);
                List<Long> ids = req.longs();
                for (Long id : ids) {
                    int ret = check(s, schedules.get(id));
                    if (ret != 0) {
                        return fail(ret);
                    }
                }
                for (Long id : ids) {
                    schedules.get(id).status = ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_DELETE;
                    plan(schedules.get(id));
                }
                return ok();
            }
            case "getScheduleSharedetail": {
                req.need(1);
                Schedule sc = schedules.get(req.i64());
                int ret = check(s, sc);
                if (ret != 0) {
                    return fail(ret);
                }
                return Out.result(0).fields(1).struct(info(s, sc)).bytes();
            }
            case "getScheduleSharedetails": {
                req.need(1);
                Map<Long, ScheduleShareInfo> map = new TreeMap<>();
                for (Long id : req.longs()) {
                    Schedule sc = schedules.get(id);
                    if (check(s, sc) == 0) {
                        map.put(id, info(s, sc));
                    }
                }
                return Out.result(0).fields(1).map(2, 6, map).bytes();
            }
            case "getScheduleSharedetailList": {
                req.need(4);
                long familyId = req.i64();
                String uid = req.str();
                long lastId = req.i64();
                int count = req.i32();
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                // The app pages by begin time: lastId is the begin time of the last item it holds
                // (0 for the first page), so the list goes out in begin-time order. Both callers
                // (memorial list, member profile) list the memorial days of that member: made by
                // them or naming them.
                List<ScheduleShareInfo> page = new ArrayList<>();
                List<Schedule> all = live(familyId);
                all.removeIf(sc -> sc.detail.getFromsource() != ScheduleshareSrvEnum.FROM_SOURCE_COMMEMORATION_DAY
                        || !sc.creator.equals(uid) && !recipients(sc).contains(uid));
                all.sort((a, b) -> Long.compare(a.detail.getBeginTime(), b.detail.getBeginTime()));
                int total = 0;
                for (Schedule sc : all) {
                    total++;
                    if ((lastId == 0 || sc.detail.getBeginTime() > lastId) && page.size() < count) {
                        page.add(info(s, sc));
                    }
                }
                return Out.result(0).fields(2).i32(total).list(6, page).bytes();
            }
            case "getNearestScheduleSharedetail": {
                req.need(2);
                long familyId = req.i64();
                long from = parseDay(req.str());
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Schedule nearest = null;
                for (Schedule sc : live(familyId)) {
                    long begin = sc.detail.getBeginTime();
                    if (begin >= from && (nearest == null || begin < nearest.detail.getBeginTime())) {
                        nearest = sc;
                    }
                }
                if (nearest == null) {
                    return fail(FamilyStructEnum.NO_FAMILY_DATA);
                }
                return Out.result(0).fields(1).struct(info(s, nearest)).bytes();
            }
            case "getMonthStatus": {
                req.need(3);
                long familyId = req.i64();
                long begin = parseDay(req.str());
                long end = parseDay(req.str());
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Map<Long, DayStatus> map = new TreeMap<>();
                List<String> rest = server.settingList("REST_DAYS");
                List<String> work = server.settingList("WORK_DAYS");
                SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
                for (long day = begin; day <= end; day = nextDay(day)) {
                    String date = ymd.format(day);
                    int dayType = work.contains(date) ? 1 : rest.contains(date) ? 2 : 0;
                    boolean memorial = false;
                    boolean schedule = false;
                    for (Schedule sc : live(familyId)) {
                        if (onDay(sc, day)) {
                            if (sc.detail.getFromsource() == ScheduleshareSrvEnum.FROM_SOURCE_COMMEMORATION_DAY) {
                                memorial = true;
                            } else {
                                schedule = true;
                            }
                        }
                    }
                    if (memorial || schedule || dayType != 0) {
                        DayStatus status = new DayStatus();
                        status.setDayType(dayType);
                        status.setIsCommemoration(memorial);
                        status.setIsScheduleShare(schedule);
                        map.put(day, status);
                    }
                }
                return Out.result(0).fields(1).map(2, 6, map).bytes();
            }
            case "getDayScheduleSharedetailList": {
                req.need(2);
                long familyId = req.i64();
                long day = parseDay(req.str());
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                List<ScheduleShareInfo> list = new ArrayList<>();
                for (Schedule sc : live(familyId)) {
                    if (onDay(sc, day)) {
                        list.add(info(s, sc));
                    }
                }
                return Out.result(0).fields(1).list(6, list).bytes();
            }
            case "clearUpdateFlag": {
                req.need(1);
                Schedule sc = schedules.get(req.i64());
                int ret = check(s, sc);
                if (ret != 0) {
                    return fail(ret);
                }
                sc.updatedFor.remove(s.user.uidText());
                return ok();
            }
            default:
                return null;
        }
    }

    private byte[] create(Session s, long familyId, ScheduleShareDetail detail) {
        if (!family.isMember(familyId, s.user)) {
            return fail(FamilyStructEnum.FCRE_NO_AUTH);
        }
        Schedule sc = new Schedule();
        sc.id = store.nextId();
        sc.familyId = familyId;
        sc.creator = s.user.uidText();
        if (detail.getCreateTime() == 0) {
            detail.setCreateTime(System.currentTimeMillis());
        }
        sc.detail = detail;
        schedules.put(sc.id, sc);
        plan(sc);
        tell(s, sc, "创建了");
        return Out.result(0).fields(1).i64(sc.id).bytes();
    }

    /** 0 when the schedule exists, is not deleted and the user is in its family. */
    private int check(Session s, Schedule sc) {
        if (sc == null || sc.status != ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_NORMAL) {
            return FamilyStructEnum.NO_FAMILY_DATA;
        }
        if (!family.isMember(sc.familyId, s.user)) {
            return FamilyStructEnum.FCRE_NO_AUTH;
        }
        return 0;
    }

    private List<Schedule> live(long familyId) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule sc : schedules.values()) {
            if (sc.familyId == familyId && sc.status == ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_NORMAL) {
                list.add(sc);
            }
        }
        return list;
    }

    /** The record as this user sees it: updated since last cleared, and whether it overlaps another. */
    private ScheduleShareInfo info(Session s, Schedule sc) {
        ScheduleShareInfo info = new ScheduleShareInfo();
        info.setScheduleshareId(sc.id);
        info.setFamilyId(sc.familyId);
        info.setCreator(sc.creator);
        info.setDetail(sc.detail);
        info.setStatus(sc.status);
        info.setIsUpdate(sc.updatedFor.contains(s.user.uidText()));
        boolean conflict = false;
        if (sc.detail.getFromsource() == ScheduleshareSrvEnum.FROM_SOURCE_SCHEDULESHARE) {
            for (Schedule other : live(sc.familyId)) {
                if (other != sc && other.detail.getFromsource() == ScheduleshareSrvEnum.FROM_SOURCE_SCHEDULESHARE
                        && other.detail.getBeginTime() < end(sc) && sc.detail.getBeginTime() < end(other)) {
                    conflict = true;
                }
            }
        }
        info.setConflict(conflict);
        return info;
    }

    private static long end(Schedule sc) {
        return Math.max(sc.detail.getEndTime(), sc.detail.getBeginTime() + 1);
    }

    /** Memorial days come back every year on their date; schedules cover begin..end. */
    private static boolean onDay(Schedule sc, long dayStart) {
        long dayEnd = nextDay(dayStart);
        if (sc.detail.getFromsource() == ScheduleshareSrvEnum.FROM_SOURCE_COMMEMORATION_DAY) {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(sc.detail.getBeginTime());
            Calendar b = Calendar.getInstance();
            b.setTimeInMillis(dayStart);
            return a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                    && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH)
                    && b.get(Calendar.YEAR) >= a.get(Calendar.YEAR);
        }
        return sc.detail.getBeginTime() < dayEnd && end(sc) > dayStart;
    }

    /** The members the record names, or the whole family when it names none. */
    private List<String> recipients(Schedule sc) {
        List<String> to = new ArrayList<>();
        if (sc.detail.getMembers() != null && !sc.detail.getMembers().isEmpty()) {
            for (MemberUser m : sc.detail.getMembers()) {
                to.add(m.getUid());
            }
        } else {
            to.addAll(family.memberIds(sc.familyId));
        }
        return to;
    }

    private static boolean memorial(Schedule sc) {
        return sc.detail.getFromsource() == ScheduleshareSrvEnum.FROM_SOURCE_COMMEMORATION_DAY;
    }

    /** The message action that opens the record (SchemaController.openmemorial / openschedule). */
    private static String action(Schedule sc) {
        return MsgService.action(memorial(sc) ? "openmemorial" : "openschedule", "mid", sc.id);
    }

    /** Tells the named members (or the whole family) and flags the record as updated for them. */
    private void tell(Session s, Schedule sc, String what) {
        boolean memorial = memorial(sc);
        for (String uid : recipients(sc)) {
            Store.User u = store.find(uid);
            if (u == null || u == s.user) {
                continue;
            }
            sc.updatedFor.add(u.uidText());
            msg.send(u, s.user, s.user.mobile, memorial ? MsgService.SYS_MEMORIAL : MsgService.SYS_SCHEDULE,
                    s.user.mobile + what + (memorial ? "纪念日：" : "日程：") + sc.detail.getContent(), action(sc), sc.familyId);
        }
    }

    /**
     * Drops the record's reminder and, while it is live, sets the one its warnTime asks for: at
     * warnTime, or for a yearly one (warnType 2) at its next anniversary from now.
     */
    private void plan(Schedule sc) {
        if (sc.reminder != null) {
            sc.reminder.cancel(false);
            sc.reminder = null;
        }
        WarnTime warn = sc.detail.getWarnTime();
        if (sc.status != ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_NORMAL || warn == null
                || warn.getWarnType() == ScheduleshareSrvEnum.WARN_TYPE_NONE || warn.getWarnTime() == 0) {
            return;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(warn.getWarnTime());
        while (warn.getWarnType() == ScheduleshareSrvEnum.WARN_TYPE_YEAR && at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.YEAR, 1);
        }
        remindAt(sc, at);
    }

    private void remindAt(Schedule sc, Calendar at) {
        long delay = at.getTimeInMillis() - System.currentTimeMillis();
        ScheduleShareDetail planned = sc.detail;
        if (delay >= 0) {
            sc.reminder = timer.schedule(() -> remind(sc, planned, at), delay, TimeUnit.MILLISECONDS);
        }
    }

    /** Reminds the record's members now, unless it was changed or deleted since it was planned. */
    private synchronized void remind(Schedule sc, ScheduleShareDetail planned, Calendar at) {
        if (sc.detail != planned || sc.status != ScheduleshareSrvEnum.SCHEDULE_SHARE_STATUS_NORMAL) {
            return;
        }
        String text = (memorial(sc) ? "纪念日提醒：" : "日程提醒：") + sc.detail.getContent();
        for (String uid : recipients(sc)) {
            Store.User u = store.find(uid);
            if (u == null) {
                continue;
            }
            msg.send(u, null, "系统", memorial(sc) ? MsgService.SYS_MEMORIAL : MsgService.SYS_SCHEDULE, text, action(sc),
                    sc.familyId);
            if ((sc.detail.getRemindType() & REMIND_SMS) != 0) {
                store.sms(u.mobile, text);
            }
        }
        if (sc.detail.getWarnTime().getWarnType() == ScheduleshareSrvEnum.WARN_TYPE_YEAR) {
            at.add(Calendar.YEAR, 1);
            remindAt(sc, at);
        }
    }

    private static long parseDay(String day) throws PackException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            throw new PackException(5, "bad day " + day);
        }
    }

    private static long nextDay(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}
