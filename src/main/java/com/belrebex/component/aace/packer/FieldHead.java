package com.belrebex.component.aace.packer;

/**
 * One field's type descriptor as read by {@link c_2#j()}: {@code a} (readable twin
 * {@code baseType}) is the tag; lists also carry their element tag, maps their key and value tags.
 */
public class FieldHead {
    public byte a;
    public byte baseType;
    public byte elementType;
    public byte keyType;
    public byte valueType;

    public FieldHead(byte type) {
        a = type;
        baseType = type;
    }
}
