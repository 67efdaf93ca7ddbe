package com.belrebex.component.aace.packer;

import java.nio.charset.Charset;

/**
 * The packer and the unpacker in one class: a writer over a pre-sized output array
 * ({@link #b(byte[])}) and a reader over an input array ({@link #a(byte[])}), both starting at 0.
 * Every static size helper equals the number of bytes its writer puts out.
 *
 * Encoding of the values (the type tags and field counts around them are raw bytes written by the
 * generated code):
 * <ul>
 * <li>tag 1, boolean and byte: one byte (a boolean is 0 or 1).</li>
 * <li>tag 2, int, long and short alike: zigzag then LEB128 (7 bits a byte, low group first, high
 * bit set on every byte but the last). 0 is the single byte 0x00, so a null list's count byte
 * {@code 0} reads back as count 0.</li>
 * <li>tag 3, string: LEB128 length of its UTF-8 bytes (unsigned), then the bytes. null is written
 * as "".</li>
 * <li>tag 8, byte blob: LEB128 length (unsigned), then the bytes. null is written as empty.</li>
 * <li>tag 4, list head: 4, element tag, then the count as tag 2 value; elements carry no tag.</li>
 * <li>tag 5, map head: 5, key tag, value tag, then the count; entries are key, value untagged.</li>
 * <li>tag 6, struct: its own field count byte then its tagged fields.</li>
 * </ul>
 * Reading past the end of the input throws {@link PackException} with code 1.
 */
public class c_2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private byte[] out;
    private int outPos;
    private byte[] in;
    private int inPos;

    public c_2() {
    }

    // ---------------------------------------------------------------- size helpers

    /** Encoded size of a tag 2 value given as long (ints and shorts widen to the same size). */
    public static int a(long value) {
        return varSize((value << 1) ^ (value >> 63));
    }

    /** Encoded size of a tag 3 string; null counts as "". */
    public static int b(String value) {
        int len = value == null ? 0 : value.getBytes(UTF8).length;
        return varSize(len) + len;
    }

    /** Encoded size of a tag 2 int. */
    public static int c(int value) {
        return a((long) value);
    }

    /** Encoded size of a tag 8 blob; null counts as empty. */
    public static int c(byte[] value) {
        int len = value == null ? 0 : value.length;
        return varSize(len) + len;
    }

    /** True when the tag read from the input is the one expected. */
    public static boolean a(byte fieldType, byte expected) {
        return fieldType == expected;
    }

    /** Bytes of an unsigned LEB128 number. */
    private static int varSize(long v) {
        int n = 1;
        while ((v & ~0x7FL) != 0) {
            v >>>= 7;
            n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- writer

    /** Attaches the pre-sized output array; writes fill it from 0. */
    public void b(byte[] data) {
        out = data;
        outPos = 0;
    }

    /** A raw byte: field count, tag, element tag, or a tag 1 byte value. */
    public void b(byte value) {
        out[outPos++] = value;
    }

    /** A tag 1 boolean, one byte. */
    public void a(boolean value) {
        out[outPos++] = (byte) (value ? 1 : 0);
    }

    /** A tag 2 value from a long (shorts and unboxed Longs too). */
    public void b(long value) {
        putVar((value << 1) ^ (value >> 63));
    }

    /** An unsigned LEB128 number. */
    private void putVar(long v) {
        while ((v & ~0x7FL) != 0) {
            out[outPos++] = (byte) ((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out[outPos++] = (byte) v;
    }

    /** A tag 2 value from an int; also list and map counts. */
    public void d(int value) {
        b((long) value);
    }

    /** A tag 3 string; null is written as "". */
    public void c(String value) {
        putBlob(value == null ? new byte[0] : value.getBytes(UTF8));
    }

    /** A tag 8 blob; null is written as empty. */
    public void d(byte[] value) {
        putBlob(value == null ? new byte[0] : value);
    }

    private void putBlob(byte[] bytes) {
        putVar(bytes.length);
        System.arraycopy(bytes, 0, out, outPos, bytes.length);
        outPos += bytes.length;
    }

    // ---------------------------------------------------------------- reader

    /** Attaches the input array; reading starts at 0. */
    public void a(byte[] data) {
        in = data;
        inPos = 0;
    }

    /** A raw byte: field count or a tag 1 byte value. */
    public byte c() throws PackException {
        if (in == null || inPos >= in.length) {
            throw new PackException(1, "PACK_BUFFER_UNDERFLOW");
        }
        return in[inPos++];
    }

    /** A tag 1 boolean. */
    public boolean d() throws PackException {
        return c() != 0;
    }

    /** A tag 2 value as long. */
    public long e() throws PackException {
        long v = getVar(63);
        return (v >>> 1) ^ -(v & 1);
    }

    /** An unsigned LEB128 number whose last byte starts at bit maxShift at most. */
    private long getVar(int maxShift) throws PackException {
        long v = 0;
        int shift = 0;
        while (true) {
            if (shift > maxShift) {
                throw new PackException(1, "PACK_BUFFER_UNDERFLOW");
            }
            byte b = c();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
            shift += 7;
        }
    }

    /** A tag 2 value as int; also the leading result code of a reply and list/map counts. */
    public int g() throws PackException {
        return (int) e();
    }

    /** A tag 8 blob. */
    public byte[] h() throws PackException {
        int len = blobLength();
        byte[] value = new byte[len];
        System.arraycopy(in, inPos, value, 0, len);
        inPos += len;
        return value;
    }

    /** A tag 3 string. */
    public String i() throws PackException {
        int len = blobLength();
        String value = new String(in, inPos, len, UTF8);
        inPos += len;
        return value;
    }

    private int blobLength() throws PackException {
        int len = (int) getVar(28);
        if (len < 0 || len > in.length - inPos) {
            throw new PackException(1, "PACK_BUFFER_UNDERFLOW");
        }
        return len;
    }

    /**
     * Reads one field head: the tag, and for a list its element tag, for a map its key and value
     * tags. The count (if any) is left for {@link #g()}.
     */
    public FieldHead j() throws PackException {
        return head(c());
    }

    /** The rest of a head whose tag is known: a list's element tag, a map's key and value tags. */
    private FieldHead head(byte type) throws PackException {
        FieldHead head = new FieldHead(type);
        if (type == 4) {
            head.elementType = c();
        } else if (type == 5) {
            head.keyType = c();
            head.valueType = c();
        }
        return head;
    }

    /** Skips one whole field (head and value) that the reader does not know. */
    public void k() throws PackException {
        skipValue(j());
    }

    private void skipValue(FieldHead head) throws PackException {
        switch (head.a) {
            case 1:
                c();
                break;
            case 2:
                e();
                break;
            case 3:
            case 8: {
                int len = blobLength();
                inPos += len;
                break;
            }
            case 4: {
                int n = g();
                checkCount(n);
                for (int i = 0; i < n; i++) {
                    skipElement(head.elementType);
                }
                break;
            }
            case 5: {
                int n = g();
                checkCount(n);
                for (int i = 0; i < n; i++) {
                    skipElement(head.keyType);
                    skipElement(head.valueType);
                }
                break;
            }
            case 6: {
                byte count = c();
                for (int i = 0; i < count; i++) {
                    k();
                }
                break;
            }
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /** An untagged list element or map entry part; nested lists and maps carry their own head. */
    private void skipElement(byte type) throws PackException {
        skipValue(head(type));
    }

    private static void checkCount(int n) throws PackException {
        if (n > 1024 * 1024 * 10 || n < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }
}
