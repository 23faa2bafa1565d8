/*
 * Rebuilds a BeginSignInResult from a safe-parcel stream. It walks field headers while the parcel
 * position is below the end value read at the start, reads the field matched by case 1 as a
 * PendingIntent through its CREATOR and hands every other field to the default branch, then passes
 * that end value to SafeParcelReader.t and builds the result.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Safe parcel creator for the {@link BeginSignInResult} class.
 */
public final class BeginSignInResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.I(parcel);

        // If the stream has no matching field, the result is built with a null PendingIntent.
        PendingIntent pendingIntent = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.B(parcel);

            switch (SafeParcelReader.u(header)) {
                case 1:
                    // If the field appears more than once, the last value read is kept.
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                default:
                    SafeParcelReader.H(parcel, header);
                    break;
            }
        }

        SafeParcelReader.t(parcel, end);
        return new BeginSignInResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BeginSignInResult[size];
    }
}
