// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.component.protocol.letterhomestruct.LetterHomePaper;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeStamp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * LetterHomeSrv: letters home between family members. A draft (status 2) is seen by its writer
 * only; a sent letter (status 1) by its writer and its receivers, who get a message and see it
 * unread (readStatus 1) until they open it (2). Every reply ends with an error text, "" when the
 * call worked.
 */
class LetterService extends Service {
    static final int STATUS_SENT = 1;
    static final int STATUS_DRAFT = 2;
    static final int UNREAD = 1;
    static final int READ = 2;
    /** The stamps and papers letters can use (the app draws stamps 1 to 3). */
    private static final String[] STAMPS = {"平安", "思念", "祝福"};
    private static final String[] PAPERS = {"素笺"};

    private static class Letter {
        long id;
        long familyId;
        String sender;
        AddLetterHomeInfo content;
        int status;
        long time;
        final Set<String> readBy = new HashSet<>();
    }

    private final Map<Long, Letter> letters = new TreeMap<>();
    private final FamilyService family;
    private final MsgService msg;

    LetterService(StubServer server, FamilyService family, MsgService msg) {
        super(server);
        this.family = family;
        this.msg = msg;
    }

    @Override
    String[] names() {
        return new String[]{"LetterHomeSrv"};
    }

    @Override
    synchronized byte[] call(Session s, String service, String method, Req req) throws PackException {
        String me = s.user.uidText();
        switch (method) {
            case "getLetterSetting": {
                req.need(1);
                req.i64();
                List<LetterHomePaper> papers = new ArrayList<>();
                for (int i = 0; i < PAPERS.length; i++) {
                    LetterHomePaper p = new LetterHomePaper();
                    p.setId(i + 1);
                    p.setName(PAPERS[i]);
                    p.setUrl("");
                    papers.add(p);
                }
                List<LetterHomeStamp> stamps = new ArrayList<>();
                for (int i = 0; i < STAMPS.length; i++) {
                    LetterHomeStamp p = new LetterHomeStamp();
                    p.setId(i + 1);
                    p.setName(STAMPS[i]);
                    p.setUrl("");
                    stamps.add(p);
                }
                return Out.result(0).fields(3).list(6, papers).list(6, stamps).str("").bytes();
            }
            case "getLetterHomeList": {
                req.need(3);
                long familyId = req.i64();
                int page = Math.max(req.i32(), 1);
                int size = Math.max(req.i32(), 1);
                boolean inFamily = family.isMember(familyId, s.user);
                List<LetterHomeList> all = new ArrayList<>();
                List<Letter> newestFirst = new ArrayList<>(letters.values());
                java.util.Collections.reverse(newestFirst);
                for (Letter l : newestFirst) {
                    if ((!inFamily || l.familyId == familyId) && visible(l, me)) {
                        LetterHomeList item = new LetterHomeList();
                        item.setLetterId(l.id);
                        item.setStampId(l.content.getStampId());
                        item.setSendUid(l.sender);
                        item.setSendTime(l.time);
                        item.setStatus(l.status);
                        item.setReadStatus(l.sender.equals(me) || l.readBy.contains(me) ? READ : UNREAD);
                        all.add(item);
                    }
                }
                int from = Math.min((page - 1) * size, all.size());
                int to = Math.min(from + size, all.size());
                // The app reads the flag as "this was the last page" (LetterService, MainActivity).
                return Out.result(0).fields(3).bool(to >= all.size()).list(6, all.subList(from, to)).str("").bytes();
            }
            case "getLetterHomeInfo": {
                req.need(2);
                req.i64();
                Letter l = letters.get(req.i64());
                if (l == null || !visible(l, me)) {
                    return Out.result(FamilyStructEnum.NO_FAMILY_DATA).fields(2).struct(new LetterHomeInfo())
                            .str("家书不存在").bytes();
                }
                if (l.status == STATUS_SENT) {
                    l.readBy.add(me);
                }
                LetterHomeInfo info = new LetterHomeInfo();
                info.setLetterId(l.id);
                info.setPaperId(l.content.getPaperId());
                info.setStampId(l.content.getStampId());
                info.setContent(l.content.getContent());
                info.setReceivers(l.content.getReceivers() == null ? new ArrayList<>() : l.content.getReceivers());
                info.setSendUid(l.sender);
                info.setSendTime(l.time);
                info.setStatus(l.status);
                return Out.result(0).fields(2).struct(info).str("").bytes();
            }
            case "sendLetterHome":
            case "addLetterHomeDraft": {
                req.need(2);
                long familyId = req.i64();
                AddLetterHomeInfo content = req.struct(new AddLetterHomeInfo());
                if (!family.isMember(familyId, s.user)) {
                    return Out.result(FamilyStructEnum.FCRE_NO_AUTH).fields(2).i64(0).str("不在这个家庭中").bytes();
                }
                Letter l = new Letter();
                l.id = store.nextId();
                l.familyId = familyId;
                l.sender = me;
                l.content = content;
                l.status = STATUS_DRAFT;
                l.time = System.currentTimeMillis();
                letters.put(l.id, l);
                if ("sendLetterHome".equals(method)) {
                    send(s, l);
                }
                return Out.result(0).fields(2).i64(l.id).str("").bytes();
            }
            case "modifyLetterDraft": {
                req.need(4);
                req.i64();
                Letter l = draft(me, req.i64());
                AddLetterHomeInfo content = req.struct(new AddLetterHomeInfo());
                boolean send = req.bool();
                if (l == null) {
                    return reply(FamilyStructEnum.NO_FAMILY_DATA, "草稿不存在");
                }
                l.content = content;
                l.time = System.currentTimeMillis();
                if (send) {
                    send(s, l);
                }
                return reply(0, "");
            }
            case "deleteLetterDraft": {
                req.need(2);
                req.i64();
                Letter l = draft(me, req.i64());
                if (l == null) {
                    return reply(FamilyStructEnum.NO_FAMILY_DATA, "草稿不存在");
                }
                letters.remove(l.id);
                return reply(0, "");
            }
            default:
                return null;
        }
    }

    /** The letter when it is a draft of that user, else null. */
    private Letter draft(String uid, long id) {
        Letter l = letters.get(id);
        return l == null || !l.sender.equals(uid) || l.status != STATUS_DRAFT ? null : l;
    }

    private static boolean visible(Letter l, String uid) {
        if (l.sender.equals(uid)) {
            return true;
        }
        return l.status == STATUS_SENT && l.content.getReceivers() != null && l.content.getReceivers().contains(uid);
    }

    private void send(Session s, Letter l) {
        l.status = STATUS_SENT;
        l.time = System.currentTimeMillis();
        if (l.content.getReceivers() == null) {
            return;
        }
        for (String uid : l.content.getReceivers()) {
            Store.User u = store.find(uid);
            if (u != null && u != s.user) {
                msg.send(u, s.user, s.user.mobile, MsgService.SYS_LETTER, s.user.mobile + "给你写了一封家书",
                        MsgService.action("openletter", "mid", l.id), l.familyId);
            }
        }
    }
}
