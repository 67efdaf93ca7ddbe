package com.belrebex.component.aace.model;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One frame on the AACE socket, in either direction. This class is the whole framing; a server
 * reads and writes the same frames with {@link #read(InputStream)} and {@link #encode()}.
 *
 * <pre>
 * frame     = length:u32 type:u8 seq:u32 body       (u32 big-endian; length counts type, seq, body)
 * type 1    REQUEST   body = service:string method:string payload:bytes   app to server; one REPLY
 * type 2    REPLY     body = retcode:int rspdata:bytes                      seq = the request's seq
 * type 3    NOTIFY    body = service:string method:string payload:bytes   either way; no reply
 * type 4    HEARTBEAT body = empty                                          app to server; no reply
 * </pre>
 * string, bytes and int are the untagged values of {@link c_2}: a LEB128 length then UTF-8 or raw
 * bytes; a zigzag LEB128 number. payload is the request body a client's {@code __packX} builds;
 * rspdata is the reply body its {@code __unpackX} reads (the service's result code, then the
 * outputs). retcode is 0 when the service ran; otherwise a transport code the app knows: -90003
 * no such service, -90004 no such method, -90008 failure. The app numbers its frames from 1 so
 * that concurrent calls each get their own reply; the server copies the seq of a REQUEST into its
 * REPLY. Server pushes (FamilyCenter.notifyModify, MsgCenter.notifyMsg, IMSC.forceDisconnect,
 * ...) are NOTIFY frames whose payload is the same as the client-side {@code __packX} of that
 * method (IMSC: see SCInterface). Timeouts are the caller's alone; frames over 16 MiB are refused.
 */
public class SndPkgNode {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_NOTIFY = 3;
    public static final int TYPE_HEARTBEAT = 4;

    public static final int MAX_FRAME = 16 * 1024 * 1024;

    private final int type;
    private int seq;
    private String service;
    private String method;
    private int retcode;
    private byte[] data;

    public SndPkgNode(int type) {
        this.type = type;
    }

    public static SndPkgNode request(int type, int seq, String service, String method, byte[] payload) {
        SndPkgNode node = new SndPkgNode(type);
        node.seq = seq;
        node.service = service;
        node.method = method;
        node.data = payload;
        return node;
    }

    public static SndPkgNode reply(int seq, int retcode, byte[] rspdata) {
        SndPkgNode node = new SndPkgNode(TYPE_REPLY);
        node.seq = seq;
        node.retcode = retcode;
        node.data = rspdata;
        return node;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public int getRetcode() {
        return retcode;
    }

    /** The payload of a REQUEST/NOTIFY, or the rspdata of a REPLY. */
    public byte[] getData() {
        return data;
    }

    /** The whole frame, length prefix included. */
    public byte[] encode() {
        int bodyLen;
        if (type == TYPE_REQUEST || type == TYPE_NOTIFY) {
            bodyLen = c_2.b(service) + c_2.b(method) + c_2.c(data);
        } else if (type == TYPE_REPLY) {
            bodyLen = c_2.c(retcode) + c_2.c(data);
        } else {
            bodyLen = 0;
        }
        int length = 5 + bodyLen;
        byte[] frame = new byte[4 + length];
        putInt(frame, 0, length);
        frame[4] = (byte) type;
        putInt(frame, 5, seq);
        byte[] body = new byte[bodyLen];
        c_2 packer = new c_2();
        packer.b(body);
        if (type == TYPE_REQUEST || type == TYPE_NOTIFY) {
            packer.c(service);
            packer.c(method);
            packer.d(data);
        } else if (type == TYPE_REPLY) {
            packer.d(retcode);
            packer.d(data);
        }
        System.arraycopy(body, 0, frame, 9, bodyLen);
        return frame;
    }

    /** Reads one frame; EOFException at the end of the stream. */
    public static SndPkgNode read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        int length = in.readInt();
        if (length < 5 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        int type = in.readUnsignedByte();
        int seq = in.readInt();
        byte[] body = new byte[length - 5];
        in.readFully(body);
        SndPkgNode node = new SndPkgNode(type);
        node.seq = seq;
        c_2 unpacker = new c_2();
        unpacker.a(body);
        try {
            if (type == TYPE_REQUEST || type == TYPE_NOTIFY) {
                node.service = unpacker.i();
                node.method = unpacker.i();
                node.data = unpacker.h();
            } else if (type == TYPE_REPLY) {
                node.retcode = unpacker.g();
                node.data = unpacker.h();
            }
        } catch (PackException e) {
            throw new IOException("bad frame body", e);
        }
        return node;
    }

    private static void putInt(byte[] buf, int pos, int value) {
        buf[pos] = (byte) (value >>> 24);
        buf[pos + 1] = (byte) (value >>> 16);
        buf[pos + 2] = (byte) (value >>> 8);
        buf[pos + 3] = (byte) value;
    }
}
