/*
 * Rebuilds a VideoInfo from a parcel by reading ids 2, 3 and 4 as ints through E and passing them
 * to the constructor in that order. Any other id goes to K, and t is called with the limit before
 * construction.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdu implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // All three ints start at 0, so an absent field cannot be told apart from one written as
        // 0. With only id 3 present, the constructor receives 0, that value and 0.
        int field2 = 0;
        int field3 = 0;
        int field4 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId == 2) {
                field2 = SafeParcelReader.E(parcel, header);
            } else if (fieldId == 3) {
                field3 = SafeParcelReader.E(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.K(parcel, header);
            } else {
                field4 = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        return new VideoInfo(field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoInfo[size];
    }
}
