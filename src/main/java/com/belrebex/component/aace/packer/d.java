package com.belrebex.component.aace.packer;

/**
 * A struct: {@code size()} must equal the bytes {@code packData} writes (field count byte, the
 * tag of each field, the values).
 */
public interface d {
    int size();

    void packData(c_2 packer);

    void unpackData(c_2 packer) throws PackException;
}
