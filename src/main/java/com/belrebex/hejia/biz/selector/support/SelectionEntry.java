/*
 * A plain holder for a path, name, video and checked flags, size and count, with no behavior.
 */
package com.belrebex.hejia.biz.selector.support;

public class SelectionEntry {
    public String path;
    public String name;
    public boolean video;
    public boolean checked;
    public long size;
    public int count;
}
