package com.belrebex.component.aace.model;

/**
 * The outcome of one call: retcode 0 means the reply arrived and rspdata is its body (the
 * service's result code first, then the outputs). A nonzero retcode is a transport failure
 * (-90001 timeout, -90002 disconnected, or the code the server put in its reply frame).
 */
public class ResponseNode {
    private final int retcode;
    private final byte[] rspdata;

    public ResponseNode(int retcode, byte[] rspdata) {
        this.retcode = retcode;
        this.rspdata = rspdata;
    }

    public int getRetcode() {
        return retcode;
    }

    public byte[] getRspdata() {
        return rspdata;
    }
}
