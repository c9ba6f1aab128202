/*
 * Parcelable model that carries no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing. CREATOR rebuilds instances through that constructor, so any field added later
 * must be written and read in the same order in both places.
 */
package com.melvelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Resolve task query.
 */
public final class ResolveTaskQueryInfo implements Parcelable {

    public ResolveTaskQueryInfo() {
    }

    protected ResolveTaskQueryInfo(Parcel in) {
    }

    /**
     * Android looks up this exact public static field named CREATOR to unparcel the type, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<ResolveTaskQueryInfo> CREATOR = new Creator<ResolveTaskQueryInfo>() {
        @Override
        public ResolveTaskQueryInfo createFromParcel(Parcel in) {
            return new ResolveTaskQueryInfo(in);
        }

        @Override
        public ResolveTaskQueryInfo[] newArray(int size) {
            return new ResolveTaskQueryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
