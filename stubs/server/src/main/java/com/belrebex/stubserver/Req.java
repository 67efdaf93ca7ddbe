// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Reads one request body the way a client's __packX wrote it: a field count byte, then each
 * argument as its tag and value, with the app's own packer and struct classes.
 */
class Req {
    private final c_2 p = new c_2();
    private final int count;

    Req(byte[] data) throws PackException {
        p.a(data);
        count = p.c();
    }

    /** Number of arguments sent (some methods leave out a trailing one). */
    int count() {
        return count;
    }

    void need(int n) throws PackException {
        if (count < n) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    private void tag(int expected) throws PackException {
        if (!c_2.a(p.j().a, (byte) expected)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    String str() throws PackException {
        tag(3);
        return p.i();
    }

    int i32() throws PackException {
        tag(2);
        return p.g();
    }

    long i64() throws PackException {
        tag(2);
        return p.e();
    }

    boolean bool() throws PackException {
        tag(1);
        return p.d();
    }

    byte byt() throws PackException {
        tag(1);
        return p.c();
    }

    byte[] bytes() throws PackException {
        tag(8);
        return p.h();
    }

    <T extends d> T struct(T s) throws PackException {
        tag(6);
        s.unpackData(p);
        return s;
    }

    private int listHead() throws PackException {
        tag(4);
        int n = p.g();
        if (n < 0 || n > 10 * 1024 * 1024) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return n;
    }

    List<Long> longs() throws PackException {
        int n = listHead();
        List<Long> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(p.e());
        }
        return list;
    }

    List<String> strs() throws PackException {
        int n = listHead();
        List<String> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(p.i());
        }
        return list;
    }

    <T extends d> List<T> structs(Supplier<T> make) throws PackException {
        int n = listHead();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            T s = make.get();
            s.unpackData(p);
            list.add(s);
        }
        return list;
    }
}
