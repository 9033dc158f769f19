/*
 * Rebuilds a SessionState from a parcel. Field id 2 is read as a MediaLoadRequestData through its
 * CREATOR, and field id 3 is read as a string. Any other id goes to K. After t is called with the
 * limit, the string is passed through CastUtils.a, and that result becomes the second constructor
 * argument. A field that is absent stays null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzdr implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        MediaLoadRequestData mediaLoadRequestData = null;
        String field3 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId == 2) {
                mediaLoadRequestData = (MediaLoadRequestData) SafeParcelReader.n(parcel, header, MediaLoadRequestData.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.K(parcel, header);
            } else {
                field3 = SafeParcelReader.o(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        return new SessionState(mediaLoadRequestData, CastUtils.a(field3));
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionState[size];
    }
}
