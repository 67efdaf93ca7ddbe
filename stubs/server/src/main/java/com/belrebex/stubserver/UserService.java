// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;
import com.belrebex.component.protocol.worknumserver.WorkNumber;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WorkNumberServer (the user's work number) and UserProficeCenter (profile values and avatars).
 */
class UserService extends Service {
    private static class Profile {
        String workNumber = "";
        long birthday;
        int sex;
        long height;
        long weight;
        String avatar;
    }

    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();

    UserService(StubServer server) {
        super(server);
    }

    @Override
    String[] names() {
        return new String[]{"WorkNumberServer", "UserProficeCenter"};
    }

    private Profile profile(Store.User u) {
        return profiles.computeIfAbsent(u.uid, k -> new Profile());
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        Profile p = profile(s.user);
        synchronized (p) {
            switch (method) {
                case "selectWorkNumber": {
                    req.need(1);
                    Store.User u = store.byUid(req.i64());
                    if (u == null) {
                        return reply(FamilyStructEnum.NO_FAMILY_DATA, "");
                    }
                    return reply(0, profile(u).workNumber);
                }
                case "createWorkNumber": {
                    req.need(1);
                    WorkNumber number = req.struct(new WorkNumber());
                    if (number.getUid() != s.user.uid) {
                        return fail(FamilyStructEnum.FCRE_NO_AUTH);
                    }
                    p.workNumber = number.getWorkNumber() == null ? "" : number.getWorkNumber();
                    return ok();
                }
                case "setBirthday":
                    req.need(1);
                    p.birthday = req.i64();
                    return ok();
                case "setSex":
                    req.need(1);
                    p.sex = req.i32();
                    return ok();
                case "setHeight":
                    req.need(1);
                    p.height = req.i64();
                    return ok();
                case "setWeight":
                    req.need(1);
                    p.weight = req.i64();
                    return ok();
                case "getInfo":
                    return Out.result(0).fields(4).i64(p.birthday).i64(p.sex).i64(p.height).i64(p.weight).bytes();
                case "checkUserAvatar": {
                    req.need(1);
                    Map<String, String> avatars = new TreeMap<>();
                    for (String id : req.strs()) {
                        Store.User u = store.find(id);
                        String avatar = u == null ? null : profile(u).avatar;
                        if (avatar != null) {
                            avatars.put(id, avatar);
                        }
                    }
                    return Out.result(0).fields(1).map(3, 3, avatars).bytes();
                }
                default:
                    return null;
            }
        }
    }

    /** Records the address of a user's uploaded avatar. */
    void setAvatar(Store.User u, String url) {
        Profile p = profile(u);
        synchronized (p) {
            p.avatar = url;
        }
    }
}
