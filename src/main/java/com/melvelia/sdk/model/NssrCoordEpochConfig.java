/*
 * Carries an int coordFrameValue and an epoch string through Android Parcels. writeToParcel writes
 * the int first and the string second, and the Parcel constructor, used by CREATOR, reads them
 * back in that order, so both sides must change together.
 */
package com.melvelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nssr业务参考框架、历元配置信息
 *
 */
public final class NssrCoordEpochConfig implements Parcelable {

    private int coordFrameValue;
    private String epoch;

    public NssrCoordEpochConfig() {
    }

    /**
     * This constructor is public, so code outside the package can also build an instance straight
     * from a Parcel. It still expects the int-then-string layout that writeToParcel writes.
     */
    public NssrCoordEpochConfig(Parcel in) {
        coordFrameValue = in.readInt();
        epoch = in.readString();
    }

    public static final Creator<NssrCoordEpochConfig> CREATOR = new Creator<NssrCoordEpochConfig>() {
        @Override
        public NssrCoordEpochConfig createFromParcel(Parcel in) {
            return new NssrCoordEpochConfig(in);
        }

        @Override
        public NssrCoordEpochConfig[] newArray(int size) {
            return new NssrCoordEpochConfig[size];
        }
    };

    public int getCoordFrameValue() {
        return coordFrameValue;
    }

    public void setCoordFrameValue(int coordFrameValue) {
        this.coordFrameValue = coordFrameValue;
    }

    public String getEpoch() {
        return epoch;
    }

    public void setEpoch(String epoch) {
        this.epoch = epoch;
    }

    @Override
    public String toString() {
        return "NssrCoordEpochConfig{" +
                "coordFrameValue=" + coordFrameValue +
                ", epoch='" + epoch + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coordFrameValue);
        dest.writeString(epoch);
    }
}
