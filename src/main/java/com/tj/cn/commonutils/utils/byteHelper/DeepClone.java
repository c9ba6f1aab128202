/*
 * Copies an object by writing it out and reading it back. A Parcelable goes through a Parcel
 * first; a Serializable goes through Java serialization. Any failure, or an object of neither
 * kind, ends in IllegalArgumentException, and null returns null.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Independent copies of objects. A Parcelable goes through a Parcel, which keeps the transient
 * fields that Java serialization would drop; other objects must be Serializable.
 */
public class DeepClone {
    private DeepClone() {
    }

    public static Object deepClone(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            if (obj instanceof Parcelable) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeParcelable((Parcelable) obj, 0);
                    // Rewinds the parcel so that reading starts where writeParcelable began.
                    parcel.setDataPosition(0);
                    Object copy = parcel.readParcelable(obj.getClass().getClassLoader());
                    // A null read falls through to serialization when the object is also
                    // Serializable.
                    if (copy != null) {
                        return copy;
                    }
                } finally {
                    // The pooled parcel is recycled on every path, including a successful return.
                    parcel.recycle();
                }
            }
            if (obj instanceof Serializable) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(obj);
                }
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                    return in.readObject();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot clone " + obj.getClass().getName(), e);
        }
        throw new IllegalArgumentException("cannot clone " + obj.getClass().getName());
    }
}
