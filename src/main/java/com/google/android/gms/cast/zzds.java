/*
 * Rebuilds a TextTrackStyle from a parcel. The loop reads headers until the position reaches the
 * limit from L and maps ids 2 to 13 onto locals. Id 2 is read through A into a float, ids 10 and
 * 13 through o into strings, and every other id in that range through E into ints. The constructor
 * receives the values in id order, so reordering its arguments would shift every later value.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzds implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        // Missing fields default to 0.0F, 0 or null, and a repeated id keeps the last value read.
        float field2 = 0.0F;
        String field10 = null;
        String field13 = null;
        int field3 = 0;
        int field4 = 0;
        int field5 = 0;
        int field6 = 0;
        int field7 = 0;
        int field8 = 0;
        int field9 = 0;
        int field11 = 0;
        int field12 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            switch (SafeParcelReader.u(header)) {
                case 2:
                    field2 = SafeParcelReader.A(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.E(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.E(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.E(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.E(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.E(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.E(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.E(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.o(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.E(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.E(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.o(parcel, header);
                    break;
                // Ids outside 2 to 13 are handed to K with their header.
                default:
                    SafeParcelReader.K(parcel, header);
                    break;
            }
        }
        SafeParcelReader.t(parcel, end);
        // Example: a parcel holding only ids 2 and 10 yields that float and that string, with the
        // ten other arguments left at their defaults.
        return new TextTrackStyle(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextTrackStyle[size];
    }
}
