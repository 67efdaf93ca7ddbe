/*
 * Turns IMSC session pushes into calls on the three abstract hooks. registerHandler binds each
 * push name to a public __ method by its name string, so renaming one of those methods breaks the
 * binding. Each __ method reads its packet with a fresh c_2, checks the field count and tags, then
 * calls the hook. A PackException makes it return 6 without calling the hook; otherwise it returns
 * -90005.
 */
package com.belrebex.component.protocol.im.imsc;

import com.belrebex.component.aace.handler.b_2;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

/**
 * Session pushes of the "IMSC" service. Payloads: logoff {0}; forceDisconnect
 * [1][2]int reason; renewLoginSession [2][2]int result [8]bytes response.
 */
public abstract class SCInterface extends b_2 {
    public SCInterface() {}

    @Override
    protected boolean registerHandler() {
        // Registration stops at the first failure and returns false, leaving the later pushes
        // unbound.
        if (!aaceMgr_.a("IMSC", "logoff", this, "__logoff", 0)) { return false; }
        if (!aaceMgr_.a("IMSC", "forceDisconnect", this, "__forceDisconnect", 0)) { return false; }
        if (!aaceMgr_.a("IMSC", "renewLoginSession", this, "__renewLoginSession", 0)) { return false; }
        return true;
    }

    protected abstract void logoff();
    protected abstract void forceDisconnect(int reason);
    protected abstract void renewLoginSession(int result, byte[] bytResponse);

    public int __logoff(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        try {
            // Only the field count is read; its value is not checked, so any count is accepted.
            reader_.c();
        }
        catch (PackException ex) { return 6; }
            logoff();
        return -90005;
    }

    public int __forceDisconnect(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        int _reason;
        try {
            if (reader_.c() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 2))
                _reason = reader_.g();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        catch (PackException ex) { return 6; }
            forceDisconnect(_reason);
        return -90005;
    }

    public int __renewLoginSession(byte packet[]) {
        c_2 reader_ = new c_2();
        reader_.a(packet);
        int _result;
        byte[] _response;
        try {
            // The two values must come as tag 2 then tag 8, in that order; a count of 1 fails
            // before any tag is read.
            if (reader_.c() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 2))
                _result = reader_.g();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            if (c_2.a(reader_.j().a, (byte) 8))
                _response = reader_.h();
            else throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        catch (PackException ex) { return 6; }
            renewLoginSession(_result, _response);
        return -90005;
    }
}
