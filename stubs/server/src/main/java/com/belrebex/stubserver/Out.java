// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Writes one reply body the way a client's __unpackX reads it: the service's result code, then
 * (when there are outputs) a field count byte and each output as its tag and value. Also writes
 * push payloads (a field count then tagged fields). Every value goes through the app's packer.
 */
class Out {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    /** A reply body starting with the result code. */
    static Out result(int ret) {
        Out o = new Out();
        o.vlong(ret);
        return o;
    }

    /** A push payload: the field count, then the tagged fields added after. */
    static Out payload(int n) {
        return new Out().fields(n);
    }

    Out fields(int n) {
        buf.write(n);
        return this;
    }

    byte[] bytes() {
        return buf.toByteArray();
    }

    // ------------------------------------------------------------ untagged values

    private void put(byte[] b) {
        buf.write(b, 0, b.length);
    }

    private void vlong(long v) {
        byte[] b = new byte[c_2.a(v)];
        c_2 p = new c_2();
        p.b(b);
        p.b(v);
        put(b);
    }

    private void vstr(String s) {
        byte[] b = new byte[c_2.b(s)];
        c_2 p = new c_2();
        p.b(b);
        p.c(s);
        put(b);
    }

    private void vblob(byte[] v) {
        byte[] b = new byte[c_2.c(v)];
        c_2 p = new c_2();
        p.b(b);
        p.d(v);
        put(b);
    }

    private void vstruct(d s) {
        put(packed(s));
    }

    /** The struct packed with the app's packer. */
    static byte[] packed(d s) {
        byte[] b = new byte[s.size()];
        c_2 p = new c_2();
        p.b(b);
        s.packData(p);
        return b;
    }

    private void value(byte type, Object v) {
        switch (type) {
            case 1:
                buf.write(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).byteValue());
                break;
            case 2:
                vlong(((Number) v).longValue());
                break;
            case 3:
                vstr((String) v);
                break;
            case 6:
                vstruct((d) v);
                break;
            case 8:
                vblob((byte[]) v);
                break;
            default:
                throw new IllegalArgumentException("type " + type);
        }
    }

    // ------------------------------------------------------------ tagged fields

    Out i32(int v) {
        buf.write(2);
        vlong(v);
        return this;
    }

    Out i64(long v) {
        buf.write(2);
        vlong(v);
        return this;
    }

    Out str(String v) {
        buf.write(3);
        vstr(v);
        return this;
    }

    Out bool(boolean v) {
        buf.write(1);
        buf.write(v ? 1 : 0);
        return this;
    }

    Out byt(byte v) {
        buf.write(1);
        buf.write(v);
        return this;
    }

    Out blob(byte[] v) {
        buf.write(8);
        vblob(v);
        return this;
    }

    Out struct(d v) {
        buf.write(6);
        vstruct(v);
        return this;
    }

    /** A list: tag 4, the element tag, the count, then the untagged elements. */
    Out list(int elemType, List<?> items) {
        buf.write(4);
        buf.write(elemType);
        vlong(items.size());
        for (Object item : items) {
            value((byte) elemType, item);
        }
        return this;
    }

    /** A map: tag 5, the key and value tags, the count, then untagged key, value pairs. */
    Out map(int keyType, int valueType, Map<?, ?> entries) {
        buf.write(5);
        buf.write(keyType);
        buf.write(valueType);
        vlong(entries.size());
        for (Map.Entry<?, ?> e : entries.entrySet()) {
            value((byte) keyType, e.getKey());
            value((byte) valueType, e.getValue());
        }
        return this;
    }
}
