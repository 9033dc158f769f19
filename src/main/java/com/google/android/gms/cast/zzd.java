/*
 * Rebuilds an ApplicationMetadata from a parcel written in the SafeParcel layout. createFromParcel
 * reads field headers until the parcel position reaches the limit returned by L, stores each
 * recognised field id from 2 to 9 in a local, and then passes all eight locals to the constructor
 * in id order. newArray only allocates a typed array, as the Parcelable.Creator contract requires.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every local starts as null, so a field that is missing from the parcel reaches the
        // constructor as null.
        int end = SafeParcelReader.L(parcel);
        String field2 = null;
        String field3 = null;
        ArrayList<WebImage> field4 = null;
        ArrayList<String> field5 = null;
        String field6 = null;
        Uri field7 = null;
        String field8 = null;
        String field9 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            // Ids outside 2 to 9, including id 1, fall to the default branch and are handed to K
            // with their header. A repeated id overwrites the value read earlier.
            switch (SafeParcelReader.u(header)) {
                case 2:
                    field2 = SafeParcelReader.o(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.o(parcel, header);
                    break;
                case 4:
                    // Id 4 is decoded as a list through WebImage.CREATOR, and id 7 below as a
                    // single Uri through Uri.CREATOR.
                    field4 = SafeParcelReader.s(parcel, header, WebImage.CREATOR);
                    break;
                case 5:
                    field5 = SafeParcelReader.q(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.o(parcel, header);
                    break;
                case 7:
                    field7 = (Uri) SafeParcelReader.n(parcel, header, Uri.CREATOR);
                    break;
                case 8:
                    field8 = SafeParcelReader.o(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.o(parcel, header);
                    break;
                default:
                    SafeParcelReader.K(parcel, header);
                    break;
            }
        }
        // t receives the same limit once the loop has finished, and construction happens only
        // after that call.
        SafeParcelReader.t(parcel, end);
        return new ApplicationMetadata(field2, field3, field4, field5, field6, field7, field8, field9);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApplicationMetadata[size];
    }
}
