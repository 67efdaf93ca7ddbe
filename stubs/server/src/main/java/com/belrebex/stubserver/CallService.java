// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.callrecordstruct.AddCallRecord;
import com.belrebex.component.protocol.callrecordstruct.CallRecordInfo;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * CallRecordSrv: the calls a user made to family members (the app records each one), listed
 * newest first for one member.
 */
class CallService extends Service {
    private static class Call {
        long familyId;
        String caller;
        String callee;
        long time;
        int familyNet;
    }

    private final List<Call> calls = new ArrayList<>();
    private final FamilyService family;

    CallService(StubServer server, FamilyService family) {
        super(server);
        this.family = family;
    }

    @Override
    String[] names() {
        return new String[]{"CallRecordSrv"};
    }

    @Override
    synchronized byte[] call(Session s, String service, String method, Req req) throws PackException {
        switch (method) {
            case "addCallRecord": {
                req.need(2);
                long familyId = req.i64();
                AddCallRecord record = req.struct(new AddCallRecord());
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                Store.User callee = store.find(record.getCallUid());
                if (callee == null || !family.isMember(familyId, callee)) {
                    return fail(FamilyStructEnum.NO_FAMILY_DATA);
                }
                Call c = new Call();
                c.familyId = familyId;
                c.caller = s.user.uidText();
                c.callee = callee.uidText();
                c.time = System.currentTimeMillis();
                c.familyNet = record.getFamilyNet();
                calls.add(c);
                return ok();
            }
            case "getUserCallRecord": {
                req.need(3);
                long familyId = req.i64();
                int page = Math.max(req.i32(), 1);
                int size = Math.max(req.i32(), 1);
                Store.User callee = req.count() > 3 ? store.find(req.str()) : null;
                if (!family.isMember(familyId, s.user)) {
                    return fail(FamilyStructEnum.FCRE_NO_AUTH);
                }
                List<CallRecordInfo> mine = new ArrayList<>();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    Call c = calls.get(i);
                    if (c.familyId == familyId && c.caller.equals(s.user.uidText())
                            && (callee == null || c.callee.equals(callee.uidText()))) {
                        CallRecordInfo info = new CallRecordInfo();
                        info.setCallTime(c.time);
                        info.setFamilyNet(c.familyNet);
                        mine.add(info);
                    }
                }
                int from = Math.min((page - 1) * size, mine.size());
                int to = Math.min(from + size, mine.size());
                // hasMore: pages remain (MemberDetailActivity stops loading when it is false).
                return Out.result(0).fields(2).bool(to < mine.size()).list(6, mine.subList(from, to)).bytes();
            }
            default:
                return null;
        }
    }
}
