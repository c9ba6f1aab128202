/*
 * Carries a coordinate frame value and an epoch string as a Parcelable, so they can be passed
 * through Android Parcels. writeToParcel writes the int and then the string, and the protected
 * Parcel constructor, called by CREATOR, reads them back in that same order. Reordering either
 * side would misread the data.
 */
package com.melvelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nossr业务参考框架、历元配置信息
 *
 */
public final class NosrCoordEpochConfig implements Parcelable {

    private int coordFrameValue;
    private String epoch;

    public NosrCoordEpochConfig() {
    }

    protected NosrCoordEpochConfig(Parcel in) {
        coordFrameValue = in.readInt();
        // Parcel.readString returns null when a null was written, so a null epoch survives the
        // round trip as null.
        epoch = in.readString();
    }

    public static final Creator<NosrCoordEpochConfig> CREATOR = new Creator<NosrCoordEpochConfig>() {
        @Override
        public NosrCoordEpochConfig createFromParcel(Parcel in) {
            return new NosrCoordEpochConfig(in);
        }

        @Override
        public NosrCoordEpochConfig[] newArray(int size) {
            return new NosrCoordEpochConfig[size];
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
        return "NosrCoordEpochConfig{" +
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
