/* Stand-in for the Play services parcel helper. */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel writing.
 */
public final class acv {

    /**
     * Writes 0 for null, else 1 and the parcelable.
     */
    public static void a(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }
}
