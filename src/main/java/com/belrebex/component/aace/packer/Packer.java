/*
 * Readable names over the packer. Each method forwards to one method of c_2 with the same
 * argument, so the encoding, the buffer positions and the PackException codes are exactly those of
 * c_2.
 */
package com.belrebex.component.aace.packer;

/**
 * The packer under its readable names; the encoding is that of {@link c_2}.
 */
public class Packer extends c_2 {

    public static int longSize(long value) {
        return a(value);
    }

    public static int stringSize(String value) {
        return b(value);
    }

    public static int intSize(int value) {
        return c(value);
    }

    public static boolean matchType(byte fieldType, byte expected) {
        return a(fieldType, expected);
    }

    public void setInBuffer(byte[] data) {
        a(data);
    }

    public void setOutBuffer(byte[] data) {
        b(data);
    }

    /**
     * The byte argument picks the raw one-byte writer, not the tag 2 zigzag writer that putLong
     * reaches.
     */
    public void putByte(byte value) {
        b(value);
    }

    public void putLong(long value) {
        b(value);
    }

    public void putInt(int value) {
        d(value);
    }

    public void putString(String value) {
        c(value);
    }

    public byte getByte() throws PackException {
        return c();
    }

    public boolean getBoolean() throws PackException {
        return d();
    }

    public int getInt() throws PackException {
        return g();
    }

    /**
     * Any list or map count stays unread; read it next with getInt.
     */
    public FieldHead getField() throws PackException {
        return j();
    }
}
