/*
 * Writes and reads a zzlo object in the SafeParcel field-id format. writeToParcel writes eight
 * numbered fields between an object header and its finish. createFromParcel reads fields by id
 * until the header's end, then builds a zzlo from the collected values. A round trip works only if
 * the field ids match in both methods.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzlo;

public final class ValueParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(zzlo value, Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, value.f);
        ParcelWriter.writeString(parcel, 2, value.s, false);
        ParcelWriter.writeLong(parcel, 3, value.t);
        ParcelWriter.writeLongObject(parcel, 4, value.u, false);
        // Field 5 is written as a null Float, so a reader of this output gets null for it.
        ParcelWriter.writeFloatObject(parcel, 5, null, false);
        ParcelWriter.writeString(parcel, 6, value.v, false);
        ParcelWriter.writeString(parcel, 7, value.w, false);
        ParcelWriter.writeDoubleObject(parcel, 8, value.x, false);
        // Closes the header opened at headerStart so the object's size is recorded; the reader
        // uses it to find its end.
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String firstString = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Long longObject = null;
        Float floatObject = null;
        Double doubleObject = null;
        String secondString = null;
        String thirdString = null;
        long longField = 0;
        int intField = 0;
        // Fields may come in any order. Absent fields keep their defaults of null or 0, and
        // unknown ids are skipped rather than rejected.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    intField = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    longField = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    longObject = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    floatObject = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 6:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    thirdString = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    doubleObject = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the declared end of the object, so a malformed
        // parcel is not accepted silently.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzlo(intField, firstString, longField, longObject, floatObject, secondString, thirdString, doubleObject);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed as zzlo[] so arrays built by the Parcelable machinery hold the right element type.
        return new zzlo[i];
    }
}
