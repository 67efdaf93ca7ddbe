// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;

/** One group of services; the server hands it every request for the service names it serves. */
abstract class Service {
    final StubServer server;
    final Store store;

    Service(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The service names this group answers. */
    abstract String[] names();

    /** Whether a call needs a logged-in connection (the login calls do not). */
    boolean needsLogin(String service, String method) {
        return true;
    }

    /** The reply body, or null when the method is unknown. */
    abstract byte[] call(Session s, String service, String method, Req req) throws PackException;

    static byte[] ok() {
        return Out.result(0).bytes();
    }

    static byte[] fail(int ret) {
        return Out.result(ret).bytes();
    }

    /** The result code and one text output (an error text, "" when the call worked, or an id). */
    static byte[] reply(int ret, String text) {
        return Out.result(ret).fields(1).str(text).bytes();
    }
}
