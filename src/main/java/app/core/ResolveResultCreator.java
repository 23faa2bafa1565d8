/*
 * Parcelable creator that rebuilds a zaa from a parcel. It loops until the parcel position reaches
 * end and switches on a value taken from each header. Cases 1 and 2 fill the two int values, case
 * 3 reads an Intent with Intent.CREATOR, and any other case goes to the default branch. Fields
 * that never appear stay 0 or null.
 */
package app.core;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zaa;

public final class ResolveResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.I(parcel);
        int secondValue = 0;
        Intent intent = null;
        int firstValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.B(parcel);
            switch (SafeParcelReader.u(header)) {
                case 1:
                    firstValue = SafeParcelReader.D(parcel, header);
                    break;
                case 2:
                    secondValue = SafeParcelReader.D(parcel, header);
                    break;
                case 3:
                    intent = SafeParcelReader.n(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.H(parcel, header);
                    break;
            }
        }
        SafeParcelReader.t(parcel, end);
        return new zaa(firstValue, secondValue, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a zaa array of the requested length i.
        return new zaa[i];
    }
}
