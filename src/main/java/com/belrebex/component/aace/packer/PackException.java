package com.belrebex.component.aace.packer;

/**
 * Thrown by the readers and the generated code. Codes: 1 input ran out or a length is bad,
 * 3 PACK_LENGTH_ERROR (field count or element count out of bounds), 5 PACK_TYPEMATCH_ERROR.
 */
public class PackException extends Exception {
    private final int code;

    public PackException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
