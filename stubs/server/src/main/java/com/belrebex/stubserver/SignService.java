// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;

import java.time.LocalDate;

/**
 * AcAjSign: whether the user has signed in today, which the welfare page (HttpFiles) records in
 * Store.User.signedDay.
 */
class SignService extends Service {

    SignService(StubServer server) {
        super(server);
    }

    @Override
    String[] names() {
        return new String[]{"AcAjSign"};
    }

    @Override
    byte[] call(Session s, String service, String method, Req req) throws PackException {
        if (!method.equals("getSignStatus")) {
            return null;
        }
        req.need(1);
        req.str();
        return Out.result(0).fields(1).bool(today().equals(s.user.signedDay)).bytes();
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
