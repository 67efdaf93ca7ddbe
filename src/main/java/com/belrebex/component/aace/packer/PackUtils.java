package com.belrebex.component.aace.packer;

public class PackUtils {

    /**
     * Unpacks a bare struct (field count, then its tagged fields) into {@code struct}. False when
     * the bytes do not decode.
     */
    public static boolean unpack(byte[] data, d struct) {
        c_2 packer = new c_2();
        packer.a(data);
        try {
            struct.unpackData(packer);
            return true;
        } catch (PackException e) {
            return false;
        }
    }
}
