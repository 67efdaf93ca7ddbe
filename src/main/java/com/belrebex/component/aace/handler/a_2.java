package com.belrebex.component.aace.handler;

import com.belrebex.component.aace.ConnectionManager;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Base of the service clients. The last boolean of each call says whether the call needs a
 * logged-in connection (false only for the calls that log in).
 */
public class a_2 {

    /** Blocks until the reply or the timeout; never returns null. */
    protected ResponseNode invoke(String service, String method, byte[] req, int timeout, boolean login) {
        return ConnectionManager.getInstance().invoke(service, method, req, timeout, login);
    }

    /** Returns whether the call was queued; callback (may be null) gets the outcome later. */
    protected boolean asyncCall(String service, String method, byte[] req,
                                com.belrebex.component.aace.a.a_2 callback, int timeout, boolean login) {
        return ConnectionManager.getInstance().asyncCall(service, method, req, callback, timeout, login);
    }

    /** A one-way call with no reply. */
    protected boolean notify(String service, String method, byte[] req, boolean login) {
        return ConnectionManager.getInstance().notify(service, method, req, login);
    }
}
