/*
 * Rebuilds a VastAdsRequest from a parcel. Ids 2 and 3 are each read as a string through o and
 * passed to the constructor in that order. Any other id is handed to K. Once the position reaches
 * the limit, t is called with it. A missing id leaves its constructor argument null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdt implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        String field2 = null;
        String field3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId == 2) {
                field2 = SafeParcelReader.o(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.K(parcel, header);
            } else {
                field3 = SafeParcelReader.o(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        return new VastAdsRequest(field2, field3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VastAdsRequest[size];
    }
}
