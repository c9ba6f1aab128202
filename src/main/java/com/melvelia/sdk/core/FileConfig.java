/*
 * Upload file description passed between components as a Parcelable. The fields have getters only,
 * so an instance gets its values by unparcelling; a plain new one holds nulls and zeros.
 */
package com.melvelia.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * File upload configuration.
 */
public final class FileConfig implements Parcelable {
    private String name;
    private int size;
    private String type;
    private String beginTime;
    private String endTime;
    private int flag;
    private String fileKey;

    public FileConfig() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected FileConfig(Parcel in) {
        name = in.readString();
        size = in.readInt();
        type = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        flag = in.readInt();
        fileKey = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, and
     * newArray backs parcelled arrays.
     */
    public static final Creator<FileConfig> CREATOR = new Creator<FileConfig>() {
        @Override
        public FileConfig createFromParcel(Parcel in) {
            return new FileConfig(in);
        }

        @Override
        public FileConfig[] newArray(int size) {
            return new FileConfig[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }

    public String getFileKey() {
        return fileKey;
    }

    @Override
    public String toString() {
        // Prints every field, with nulls shown as "null", for logs.
        return "FileConfig{" +
                "name='" + name + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", flag=" + flag +
                ", fileKey='" + fileKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it here and in the Parcel constructor at the same position;
        // otherwise every later field reads shifted data.
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeString(type);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeInt(flag);
        dest.writeString(fileKey);
    }
}
