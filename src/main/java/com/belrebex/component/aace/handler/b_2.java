package com.belrebex.component.aace.handler;

import com.belrebex.component.aace.ConnectionManager;

/**
 * Base of the server-push handlers: constructing one registers its methods with the connection
 * manager through registerHandler.
 */
public abstract class b_2 {
    protected ConnectionManager aaceMgr_;

    public b_2() {
        aaceMgr_ = ConnectionManager.getInstance();
        registerHandler();
    }

    protected abstract boolean registerHandler();
}
