/*
 * Tests the tagged binary packing used for service calls. A struct is written as a field count
 * followed by a tag and value for each field; lists and maps also carry element tags and a count.
 * The reader is checked against the same layout tag by tag. Buffers are allocated at exactly the
 * computed size, so every size term must match a write byte for byte. A read past the end must
 * then fail, which proves nothing was left over. The frame tests cover the envelope that carries
 * these payloads, with the type, sequence number, service, method and data.
 */
package com.belrebex.component.aace;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;
import com.belrebex.component.protocol.cmcc4glogin.LoginRequestCmcc4G;
import com.belrebex.component.protocol.virtualcenter.VirtualCenterClient;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PackerTest {

    /** A struct with one field of every tag: 1 (boolean, byte), 2, 3, 4, 5, 6 and 8. */
    static class AllTags implements d {
        boolean flag;
        byte kind;
        long number;
        String text;
        ArrayList<Long> ids;
        TreeMap<String, Integer> map;
        LoginRequestCmcc4G inner;
        byte[] blob;

        /**
         * Each term mirrors one write in packData, in the same order. An undercount makes packData
         * overflow the buffer allocated from this size, and an overcount leaves bytes that
         * assertEnd reports.
         */
        public int size() {
            int n = 1 + 8; // field count, eight tags
            n += 1 + 1; // boolean, byte
            n += c_2.a(number);
            n += c_2.b(text);
            n += 1 + c_2.c(ids.size()); // element tag, count
            for (Long id : ids) n += c_2.a(id);
            n += 2 + c_2.c(map.size()); // key and value tags, count
            for (String k : map.keySet()) n += c_2.b(k) + c_2.c(map.get(k));
            n += inner.size();
            n += c_2.c(blob);
            return n;
        }

        public void packData(c_2 p) {
            p.b((byte) 8);
            p.b((byte) 1); p.a(flag);
            p.b((byte) 1); p.b(kind);
            p.b((byte) 2); p.b(number);
            p.b((byte) 3); p.c(text);
            // The list header is the field tag 4, then the element tag 2, then the count. This
            // matches the "1 +" and count terms in size.
            p.b((byte) 4); p.b((byte) 2); p.d(ids.size());
            for (Long id : ids) p.b(id);
            // The map header is the field tag 5, the key tag 3 and the value tag 2, then the
            // count. Each entry follows as a key, then a value.
            p.b((byte) 5); p.b((byte) 3); p.b((byte) 2); p.d(map.size());
            for (String k : map.keySet()) { p.c(k); p.d(map.get(k)); }
            // The nested struct is written inline after its tag. Its bytes are counted by
            // inner.size().
            p.b((byte) 6); inner.packData(p);
            p.b((byte) 8); p.d(blob);
        }

        @Override
        public void unpackData(c_2 p) throws PackException {
            // Reads follow the write order exactly. Each tag is asserted, so a layout mismatch
            // fails at the first wrong field instead of reading misaligned data.
            assertEquals(8, p.c());
            assertEquals(1, p.j().a); flag = p.d();
            assertEquals(1, p.j().a); kind = p.c();
            assertEquals(2, p.j().a); number = p.e();
            assertEquals(3, p.j().a); text = p.i();
            assertEquals(4, p.j().a);
            ids = new ArrayList<>();
            // The count is read once, and the loop counts down. A count of zero reads no elements.
            for (int i = p.g(); i > 0; i--) ids.add(p.e());
            assertEquals(5, p.j().a);
            map = new TreeMap<>();
            for (int i = p.g(); i > 0; i--) map.put(p.i(), p.g());
            assertEquals(6, p.j().a); inner = new LoginRequestCmcc4G(); inner.unpackData(p);
            assertEquals(8, p.j().a); blob = p.h();
        }
    }

    @Test
    public void structWithEveryTagRoundTrips() throws Exception {
        AllTags s = new AllTags();
        s.flag = true;
        s.kind = 7;
        s.number = -1234567890123L;
        s.text = "家庭 family";
        // The values sit at the edges: zero, minus one, Long.MAX_VALUE, and Integer.MIN_VALUE in
        // the map. The text mixes non-ASCII and ASCII.
        s.ids = new ArrayList<>(Arrays.asList(0L, -1L, Long.MAX_VALUE));
        s.map = new TreeMap<>();
        s.map.put("a", 1);
        s.map.put("b", Integer.MIN_VALUE);
        s.inner = new LoginRequestCmcc4G();
        s.inner.setToken("t");
        s.blob = new byte[]{1, 2, 3};

        byte[] buf = new byte[s.size()];
        c_2 out = new c_2();
        out.b(buf);
        s.packData(out);

        AllTags t = new AllTags();
        c_2 in = new c_2();
        in.a(buf);
        t.unpackData(in);
        assertEnd(in);
        assertEquals(s.flag, t.flag);
        assertEquals(s.kind, t.kind);
        assertEquals(s.number, t.number);
        assertEquals(s.text, t.text);
        assertEquals(s.ids, t.ids);
        assertEquals(s.map, t.map);
        assertEquals("t", t.inner.getToken());
        // passId is never set, yet it reads back as an empty string.
        assertEquals("", t.inner.getPassId());
        assertArrayEquals(s.blob, t.blob);
    }

    @Test
    public void sizeHelpersEqualWriters() {
        // The values straddle points where a zigzag number passes 127. 63 becomes 126 and 64
        // becomes 128, and -65 becomes 129. The extremes of int and long are included too.
        long[] longs = {0, 1, -1, 63, 64, -65, 127, 128, 300, Integer.MAX_VALUE, Integer.MIN_VALUE,
                Long.MAX_VALUE, Long.MIN_VALUE};
        for (long v : longs) {
            assertFitsExactly(c_2.a(v), p -> p.b(v));
            // The same values cast to int. The long extremes truncate, for example Long.MAX_VALUE
            // becomes -1.
            assertFitsExactly(c_2.c((int) v), p -> p.d((int) v));
        }
        // 20000 copies of one CJK character make a long string of multi-byte characters. Its
        // length field is far larger than for the short cases.
        char[] big = new char[20000];
        Arrays.fill(big, '字');
        for (String v : new String[]{null, "", "a", "中文", new String(big)}) {
            assertFitsExactly(c_2.b(v), p -> p.c(v));
        }
        // Null and empty arrays are included, and 127 against 128 tests a step in the length
        // field.
        for (byte[] v : new byte[][]{null, new byte[0], new byte[127], new byte[128], new byte[20000]}) {
            assertFitsExactly(c_2.c(v), p -> p.d(v));
        }
    }

    interface Writer {
        void write(c_2 p);
    }

    /** The writer fills a buffer of exactly size bytes and overflows one byte shorter. */
    private static void assertFitsExactly(int size, Writer w) {
        c_2 p = new c_2();
        p.b(new byte[size]);
        w.write(p);
        // The same packer gets a buffer one byte short. If the writer then succeeds, the size
        // helper overcounted.
        p.b(new byte[size - 1]);
        try {
            w.write(p);
            throw new AssertionError("size " + size + " is more than the writer writes");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // the writer needs every byte of size
        }
    }

    @Test
    public void truncatedReplyGivesInvalid() {
        // Result 0, field count 1, tag 2, then the value is missing.
        com.belrebex.component.aace.d.c_2 type = new com.belrebex.component.aace.d.c_2();
        ResponseNode rn = new ResponseNode(0, new byte[]{0, 1, 2});
        assertEquals(-90006, VirtualCenterClient.__unpackGetMobileType(rn, type));
        // An empty reply body gives the same invalid code as a truncated one.
        assertEquals(-90006, VirtualCenterClient.__unpackGetMobileType(new ResponseNode(0, new byte[0]), type));
    }

    @Test
    public void unknownTrailingFieldsAreSkipped() throws Exception {
        // LoginRequestCmcc4G with a third (string) and fourth (list of one string) field appended;
        // counts are zigzag, so the count 1 is the byte 2.
        byte[] buf = {4, 3, 1, 'x', 3, 0, 3, 2, 'z', 'z', 4, 3, 2, 1, 'a'};
        LoginRequestCmcc4G s = new LoginRequestCmcc4G();
        c_2 in = new c_2();
        in.a(buf);
        s.unpackData(in);
        assertEquals("x", s.getToken());
        assertEquals("", s.getPassId());
        assertEnd(in);
    }

    private static void assertEnd(c_2 in) {
        // The read must fail with code 1. Any byte left after unpackData would be read here
        // instead.
        try {
            in.c();
            throw new AssertionError("bytes left after the struct");
        } catch (PackException expected) {
            assertEquals(1, expected.getCode());
        }
    }

    @Test
    public void frameRoundTrips() throws Exception {
        // The frame is encoded and then parsed back from a stream. Every header field and the
        // payload must survive.
        byte[] payload = VirtualCenterClient.__packGetMobileType("13800000000");
        SndPkgNode sent = SndPkgNode.request(SndPkgNode.TYPE_REQUEST, 7, "VirtualCenter", "getMobileType", payload);
        SndPkgNode got = SndPkgNode.read(new ByteArrayInputStream(sent.encode()));
        assertEquals(SndPkgNode.TYPE_REQUEST, got.getType());
        assertEquals(7, got.getSeq());
        assertEquals("VirtualCenter", got.getService());
        assertEquals("getMobileType", got.getMethod());
        assertArrayEquals(payload, got.getData());
        // A reply built with null data reads back as a zero-length array, not null.
        SndPkgNode reply = SndPkgNode.read(new ByteArrayInputStream(SndPkgNode.reply(7, -90004, null).encode()));
        assertEquals(-90004, reply.getRetcode());
        assertTrue(reply.getData().length == 0);
    }
}
