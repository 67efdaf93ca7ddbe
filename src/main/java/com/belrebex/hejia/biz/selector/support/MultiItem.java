/*
 * A Parcelable media entry with an id, path, file size, modified time, timestamp, type and
 * selected flag. writeToParcel and the Parcel constructor write and read the same seven fields in
 * the same order, so a new field must go into both at the same position. Sorting puts entries with
 * an id and a timestamp first, newest first, while equality and hashing go by path alone.
 */
package com.belrebex.hejia.biz.selector.support;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiItem implements Parcelable, Comparable {
    private long id;
    private String path;
    private long modifiedTime;
    private long fileSize;
    private long timestamp;
    public int type;
    public boolean selected;

    @Override
    public int compareTo(Object o) {
        return compareByTimestamp((MultiItem) o);
    }

    public long getId() {
        return id;
    }
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public MultiItem() {

    }

    public MultiItem(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public MultiItem(long id, String path, long mediaType, long fileSize) {
        this.id = id;
        this.path = path;
        this.timestamp = mediaType;
        this.fileSize = fileSize;
    }

    protected MultiItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        modifiedTime = in.readLong();
        fileSize = in.readLong();
        timestamp = in.readLong();
        type = in.readInt();
        selected = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(modifiedTime);
        dest.writeLong(fileSize);
        dest.writeLong(timestamp);
        dest.writeInt(type);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<MultiItem> CREATOR = new Creator<MultiItem>() {
        @Override
        public MultiItem createFromParcel(Parcel in) {
            return new MultiItem(in);
        }

        @Override
        public MultiItem[] newArray(int size) {
            return new MultiItem[size];
        }
    };

    /**
     * Zero counts as missing. An item with id 0 sorts after every item with a non-zero id, and
     * among items with ids a zero timestamp sorts after non-zero ones; two missing values compare
     * equal. Otherwise the larger timestamp comes first: 500 against 200 returns -1, so 500 sorts
     * ahead.
     */
    public int compareByTimestamp(MultiItem item) {
        if (id == 0) {
            return item.id == 0 ? 0 : 1;
        }
        if (item.id == 0) {
            return -1;
        }
        if (timestamp == 0) {
            return item.timestamp == 0 ? 0 : 1;
        }
        if (item.timestamp == 0) {
            return -1;
        }
        if (timestamp > item.timestamp) {
            return -1;
        }
        if (timestamp < item.timestamp) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items whose paths are equal are equal; otherwise this falls back to identity.
        // hashCode hashes the same path, using 0 for null, so equal items share a hash.
        if (obj instanceof MultiItem) {
            MultiItem item = (MultiItem) obj;
            if ((this.path).equals(item.getPath())) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
