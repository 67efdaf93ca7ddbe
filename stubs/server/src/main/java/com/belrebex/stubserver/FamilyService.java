// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.familycenter.FamilyCenterClient;
import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyRealation;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;
import com.belrebex.component.protocol.virtualcenter.NewVirtualMember;
import com.belrebex.component.protocol.virtualcenter.VirtualCenterEnum;
import com.belrebex.hejia.utils.UrlConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FamilyCenter and VirtualCenter: families and their members. A family is made when a user opens
 * the family net (VirtualCenter.openVirtual), with that user as its main member; members are
 * added by number, and every change is pushed to the members' apps (FamilyCenter.notifyModify,
 * notifyRemove, notifyUserRelation) and told to an added member as a message.
 */
class FamilyService extends Service {
    static final int MAX_MEMBERS = 20;
    static final long INVITE_INTERVAL_MS = 60 * 1000;
    /** The relation kinds a member can be given (FamilyCenter.getRelationInfo). */
    private static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "儿子", "女儿",
            "丈夫", "妻子", "哥哥", "姐姐", "弟弟", "妹妹", "家人"};

    static class Family {
        final long id;
        final FamilyCo co = new FamilyCo();
        /** By user id. */
        final Map<String, FamilyMemberCo> members = new LinkedHashMap<>();

        Family(long id) {
            this.id = id;
        }
    }

    private final Map<Long, Family> families = new ConcurrentHashMap<>();
    private final Map<String, Long> invites = new ConcurrentHashMap<>();
    private final MsgService msg;

    FamilyService(StubServer server, MsgService msg) {
        super(server);
        this.msg = msg;
    }

    @Override
    String[] names() {
        return new String[]{"FamilyCenter", "VirtualCenter"};
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        synchronized (this) {
            if ("VirtualCenter".equals(service)) {
                return virtual(s, method, req);
            }
            return family(s, method, req);
        }
    }

    private byte[] family(Session s, String method, Req req) throws PackException {
        switch (method) {
            case "getUserFamily": {
                req.need(1);
                Store.User u = self(s, req.str());
                if (u == null) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Map<Long, Integer> map = new TreeMap<>();
                for (Family f : familiesOf(u)) {
                    map.put(f.id, (int) f.members.get(u.uidText()).getMemberVirtualType());
                }
                return Out.result(0).fields(1).map(2, 2, map).bytes();
            }
            case "getUserFamilyCo": {
                req.need(1);
                Store.User u = self(s, req.str());
                if (u == null) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Map<Long, FamilyCo> map = new TreeMap<>();
                for (Family f : familiesOf(u)) {
                    map.put(f.id, f.co);
                }
                return Out.result(0).fields(1).map(2, 6, map).bytes();
            }
            case "getUserFamilyAllCo": {
                req.need(1);
                Store.User u = self(s, req.str());
                if (u == null) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Map<Long, FamilyTotalCo> map = new TreeMap<>();
                for (Family f : familiesOf(u)) {
                    FamilyTotalCo total = new FamilyTotalCo();
                    total.setFamilyCo(f.co);
                    total.setMemberCo(members(f));
                    map.put(f.id, total);
                }
                return Out.result(0).fields(1).map(2, 6, map).bytes();
            }
            case "getFamilyCo": {
                req.need(1);
                Family f = families.get(req.i64());
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                return Out.result(0).fields(2).struct(f.co).list(6, members(f)).bytes();
            }
            case "getRelationInfo": {
                List<FamilyRealation> list = new ArrayList<>();
                for (int i = 0; i < RELATIONS.length; i++) {
                    FamilyRealation r = new FamilyRealation();
                    r.setType(i + 1);
                    r.setName(RELATIONS[i]);
                    list.add(r);
                }
                return Out.result(0).fields(1).list(6, list).bytes();
            }
            case "addMember": {
                req.need(4);
                Family f = families.get(req.i64());
                String phone = req.str();
                int relation = req.i32();
                String relationName = req.str();
                int ret = check(s, f);
                if (ret == 0) {
                    ret = add(s, f, phone, relation, relationName, FamilyStructEnum.FMVT_NULL);
                }
                if (ret != 0) {
                    return reply(ret, "");
                }
                return reply(0, store.byMobile(phone).uidText());
            }
            case "delMember": {
                req.need(2);
                Family f = families.get(req.i64());
                String uid = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                FamilyMemberCo target = member(f, uid);
                if (target == null) {
                    return fail(FamilyStructEnum.NO_FAMILY_DATA);
                }
                if (!isMain(f, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                if (target.getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN) {
                    return fail(FamilyStructEnum.FCRE_CANNOT_REMOVE);
                }
                remove(f, target);
                return ok();
            }
            case "quitFamily": {
                req.need(1);
                Family f = families.get(req.i64());
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                FamilyMemberCo me = f.members.get(s.user.uidText());
                if (me.getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN && f.members.size() > 1) {
                    return fail(FamilyStructEnum.FCRE_CANNOT_REMOVE);
                }
                remove(f, me);
                return ok();
            }
            case "setMemberInfo": {
                req.need(4);
                Family f = families.get(req.i64());
                String uid = req.str();
                int relation = req.i32();
                String relationName = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                FamilyMemberCo target = member(f, uid);
                if (target == null) {
                    return fail(FamilyStructEnum.NO_FAMILY_DATA);
                }
                target.setRelationType(relation);
                target.setNick(relationName);
                // A member editing their own entry sets their own name in the family too.
                if (target.getUid().equals(s.user.uidText())) {
                    target.setName(relationName);
                }
                changed(f);
                Store.User u = store.find(target.getUid());
                if (u != null) {
                    server.pushTo(u, "FamilyCenter", "notifyUserRelation",
                            FamilyCenterClient.__packNotifyUserRelation(f.id, relationName, relation));
                }
                return ok();
            }
            case "modifyFamilyName": {
                req.need(2);
                Family f = families.get(req.i64());
                String name = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                f.co.setName(name);
                changed(f);
                return ok();
            }
            case "modifyFamilyUserName": {
                req.need(2);
                Family f = families.get(req.i64());
                String name = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                f.members.get(s.user.uidText()).setName(name);
                changed(f);
                return ok();
            }
            case "inviteUserActive": {
                req.need(2);
                Family f = families.get(req.i64());
                String uid = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return fail(ret);
                }
                FamilyMemberCo target = member(f, uid);
                if (target == null) {
                    return fail(FamilyStructEnum.NO_FAMILY_DATA);
                }
                String phone = target.getMobile();
                String key = f.id + ":" + phone;
                long now = System.currentTimeMillis();
                Long last = invites.get(key);
                if (last != null && now - last < INVITE_INTERVAL_MS) {
                    return fail(FamilyStructEnum.FCRE_INVITE_TOO_OFTEN);
                }
                invites.put(key, now);
                store.sms(phone, displayName(f, s.user) + "邀请你加入家庭「" + f.co.getName() + "」，下载登录：" + server.getHttpBase()
                        + UrlConstants.INVITE_URL + s.user.uidText());
                return ok();
            }
            case "notifyModify":
            case "notifyRemove":
            case "notifyUserRelation":
                // Pushes go from this server to the app; one sent the other way is dropped.
                return ok();
            default:
                return null;
        }
    }

    private byte[] virtual(Session s, String method, Req req) throws PackException {
        switch (method) {
            case "getMobileType": {
                req.need(1);
                Store.User u = store.find(req.str());
                int type = FamilyStructEnum.FMVT_NULL;
                if (u != null) {
                    for (Family f : familiesOf(u)) {
                        int t = f.members.get(u.uidText()).getMemberVirtualType();
                        if (t == FamilyStructEnum.FMVT_MAIN || (t == FamilyStructEnum.FMVT_MEMBER && type != FamilyStructEnum.FMVT_MAIN)) {
                            type = t;
                        }
                    }
                    if (server.settingList("OPEN_NET_MOBILES").contains(u.mobile)) {
                        type = FamilyStructEnum.FMVT_MAIN;
                    }
                }
                return Out.result(0).fields(1).i32(type).bytes();
            }
            case "openVirtual": {
                req.need(3);
                String mobile = req.str();
                int netType = req.i32();
                List<NewVirtualMember> list = req.structs(NewVirtualMember::new);
                Store.User u = self(s, mobile);
                if (u == null) {
                    return reply(VirtualCenterEnum.VCRT_OPEN_NET_ERROR, "只能为本机号码开通");
                }
                Family f = null;
                for (Family each : familiesOf(u)) {
                    if (each.members.get(u.uidText()).getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN) {
                        f = each;
                    }
                }
                if (f == null) {
                    f = new Family(store.nextId());
                    f.co.setName(u.mobile + "的家庭");
                    f.co.setVersion(0);
                    families.put(f.id, f);
                    FamilyMemberCo main = newMember(u, 0, "");
                    main.setMemberVirtualType((byte) FamilyStructEnum.FMVT_MAIN);
                    f.members.put(u.uidText(), main);
                    StubServer.log("family " + f.id + " made by " + u.mobile);
                }
                f.co.setVirtualnetType(netType);
                f.co.setVirtualCode("V" + f.id);
                if (f.members.size() + list.size() > MAX_MEMBERS) {
                    return reply(VirtualCenterEnum.VCRT_FAMILY_FULL_PEOPLE, "家庭成员已满");
                }
                for (NewVirtualMember m : list) {
                    Store.User other = store.find(m.getMobile());
                    if (other == null || !f.members.containsKey(other.uidText())) {
                        add(s, f, m.getMobile(), 0, m.getName() == null ? "" : m.getName(), FamilyStructEnum.FMVT_MEMBER);
                    }
                }
                changed(f);
                return reply(0, orderNo());
            }
            case "addMember": {
                req.need(2);
                Family f = families.get(req.i64());
                String mobile = req.str();
                int ret = check(s, f);
                if (ret != 0) {
                    return reply(VirtualCenterEnum.VCRT_ADD_MEMBER_ERROR, "没有这个家庭");
                }
                Store.User other = store.find(mobile);
                FamilyMemberCo m = other == null ? null : f.members.get(other.uidText());
                if (m != null) {
                    if (m.getMemberVirtualType() == FamilyStructEnum.FMVT_MEMBER
                            || m.getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN) {
                        return reply(VirtualCenterEnum.VCRT_ADD_MEMBER_ERROR, "该号码已在家庭网中");
                    }
                    m.setMemberVirtualType((byte) FamilyStructEnum.FMVT_MEMBER);
                    changed(f);
                    return reply(0, orderNo());
                }
                ret = add(s, f, mobile, 0, "", FamilyStructEnum.FMVT_MEMBER);
                if (ret == FamilyStructEnum.FCRE_MEMBER_TOO_MORE) {
                    return reply(VirtualCenterEnum.VCRT_FAMILY_FULL_PEOPLE, "家庭成员已满");
                }
                if (ret != 0) {
                    return reply(VirtualCenterEnum.VCRT_ADD_MEMBER_ERROR, "添加成员失败");
                }
                return reply(0, orderNo());
            }
            case "delMember": {
                req.need(2);
                Family f = families.get(req.i64());
                String mobile = req.str();
                if (check(s, f) != 0) {
                    return reply(VirtualCenterEnum.VCRT_SERVER_ERROR, "没有这个家庭");
                }
                Store.User other = store.find(mobile);
                FamilyMemberCo m = other == null ? null : f.members.get(other.uidText());
                if (m == null) {
                    return reply(VirtualCenterEnum.VCRT_SERVER_ERROR, "该号码不在家庭中");
                }
                if (other != s.user && !isMain(f, s.user)) {
                    return reply(VirtualCenterEnum.VCRT_SERVER_ERROR, "没有权限");
                }
                if (m.getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN && f.members.size() > 1) {
                    return reply(VirtualCenterEnum.VCRT_SERVER_ERROR, "主号不能退出家庭网");
                }
                // Leaving the net keeps the member in the family.
                m.setMemberVirtualType((byte) FamilyStructEnum.FMVT_NULL);
                changed(f);
                return reply(0, orderNo());
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ state

    /** The session's own user when phone is its number (or user id), else null. */
    private Store.User self(Session s, String phone) {
        Store.User u = store.find(phone);
        return u == s.user ? u : null;
    }

    private List<Family> familiesOf(Store.User u) {
        List<Family> list = new ArrayList<>();
        for (Family f : families.values()) {
            if (f.members.containsKey(u.uidText())) {
                list.add(f);
            }
        }
        return list;
    }

    /** 0 when the family exists and the session's user is in it. */
    private static int check(Session s, Family f) {
        if (f == null) {
            return FamilyStructEnum.NO_FAMILY_DATA;
        }
        if (!f.members.containsKey(s.user.uidText())) {
            return FamilyStructEnum.FCRE_NO_AUTH;
        }
        return 0;
    }

    private static boolean isMain(Family f, Store.User u) {
        FamilyMemberCo m = f.members.get(u.uidText());
        return m != null && m.getMemberVirtualType() == FamilyStructEnum.FMVT_MAIN;
    }

    /** By user id or number. */
    private FamilyMemberCo member(Family f, String uidOrMobile) {
        Store.User u = store.find(uidOrMobile);
        return u == null ? null : f.members.get(u.uidText());
    }

    /** The members as sent, with isActive = the user has logged in at least once. */
    private ArrayList<FamilyMemberCo> members(Family f) {
        ArrayList<FamilyMemberCo> list = new ArrayList<>();
        for (FamilyMemberCo m : f.members.values()) {
            Store.User u = store.find(m.getUid());
            m.setIsActive(u != null && !u.devices.isEmpty());
            list.add(m);
        }
        return list;
    }

    private static FamilyMemberCo newMember(Store.User u, int relation, String relationName) {
        FamilyMemberCo m = new FamilyMemberCo();
        m.setUid(u.uidText());
        m.setMobile(u.mobile);
        m.setCellPhone("");
        m.setName(u.mobile);
        m.setNick(relationName);
        m.setRelationType(relation);
        return m;
    }

    private static String displayName(Family f, Store.User u) {
        FamilyMemberCo m = f.members.get(u.uidText());
        return m != null && m.getNick() != null && !m.getNick().isEmpty() ? m.getNick() : u.mobile;
    }

    /** Adds a number to the family (its user is made if new) and tells it and the others. */
    private int add(Session s, Family f, String phone, int relation, String relationName, int virtualType) {
        if (!LoginService.isMobile(phone)) {
            return FamilyStructEnum.NO_FAMILY_DATA;
        }
        Store.User u = store.getOrCreate(phone);
        if (f.members.containsKey(u.uidText())) {
            return FamilyStructEnum.FCRE_MEMBER_EXIST;
        }
        if (f.members.size() >= MAX_MEMBERS) {
            return FamilyStructEnum.FCRE_MEMBER_TOO_MORE;
        }
        FamilyMemberCo m = newMember(u, relation, relationName);
        m.setMemberVirtualType((byte) virtualType);
        f.members.put(u.uidText(), m);
        changed(f);
        msg.send(u, s.user, displayName(f, s.user), MsgService.SYS_TEXT,
                displayName(f, s.user) + "把你加入了家庭「" + f.co.getName() + "」",
                MsgService.action("openapp", "familyId", f.id), f.id);
        return 0;
    }

    private void remove(Family f, FamilyMemberCo m) {
        f.members.remove(m.getUid());
        Store.User u = store.find(m.getUid());
        if (u != null) {
            server.pushTo(u, "FamilyCenter", "notifyRemove", FamilyCenterClient.__packNotifyRemove(f.id));
        }
        if (f.members.isEmpty()) {
            families.remove(f.id);
            StubServer.log("family " + f.id + " removed");
        } else {
            changed(f);
        }
    }

    /** A new version, pushed to every member. */
    private void changed(Family f) {
        f.co.setVersion(f.co.getVersion() + 1);
        for (FamilyMemberCo m : f.members.values()) {
            Store.User u = store.find(m.getUid());
            if (u != null && !server.sessionsOf(u).isEmpty()) {
                server.pushTo(u, "FamilyCenter", "notifyModify", FamilyCenterClient.__packNotifyModify(f.id));
            }
        }
    }

    private String orderNo() {
        return "NO" + System.currentTimeMillis() + store.nextId();
    }

    /** The user's families, for the other services. */
    synchronized List<Long> familyIdsOf(Store.User u) {
        List<Long> ids = new ArrayList<>();
        for (Family f : familiesOf(u)) {
            ids.add(f.id);
        }
        return ids;
    }

    /** A family, or null; its members are read under this service's lock. */
    Family family(long familyId) {
        return families.get(familyId);
    }

    /** The member user ids of a family, or an empty list. */
    synchronized List<String> memberIds(long familyId) {
        Family f = families.get(familyId);
        return f == null ? new ArrayList<>() : new ArrayList<>(f.members.keySet());
    }

    synchronized boolean isMember(long familyId, Store.User u) {
        Family f = families.get(familyId);
        return f != null && f.members.containsKey(u.uidText());
    }
}
