/*
 * Carries a single integer polarization value across Android process or component boundaries as a
 * Parcelable. writeToParcel writes the value, and the Parcel constructor reads it back when
 * CREATOR calls it. Both handle exactly one int, so any new field must be added to both in the
 * same position.
 */
package com.melvelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LBand波束过滤请求
 */
public final class BeamRequest implements Parcelable {
    private int polarization;

    public BeamRequest() {
    }

    public BeamRequest(int polarization) {
        this.polarization = polarization;
    }

    /**
     * Reads the int in the same order writeToParcel wrote it. The no-argument constructor leaves
     * polarization at 0.
     */
    protected BeamRequest(Parcel in) {
        polarization = in.readInt();
    }

    public static final Creator<BeamRequest> CREATOR = new Creator<BeamRequest>() {
        @Override
        public BeamRequest createFromParcel(Parcel in) {
            return new BeamRequest(in);
        }

        @Override
        public BeamRequest[] newArray(int size) {
            return new BeamRequest[size];
        }
    };

    public int getPolarization() {
        return polarization;
    }

    public void setPolarization(int polarization) {
        this.polarization = polarization;
    }

    @Override
    public String toString() {
        return "BeamRequest{" +
                "polarization=" + polarization +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(polarization);
    }
}
