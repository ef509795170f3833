/*
 * Rebuilds a Feature from a parcel written in the safe-parcel format. It reads the object header
 * to find where the object ends, collects tagged fields up to that point, and constructs the
 * Feature from them.
 */
package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator for {@link Feature}.
 */
public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: null, 0 and -1.
        String stringField = null;
        int intField = 0;
        long longField = -1;
        // Reads tagged fields until end. Ids 1, 2 and 3 fill the string, int and long, and any
        // other id is skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringField = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                intField = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                longField = SafeParcelReader.readLong(parcel, header);
            }
        }
        // Throws if the reads did not stop exactly at the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(stringField, intField, longField);
    }

    @Override
    public final Object[] newArray(int size) {
        // newArray only allocates the array, so its slots stay null.
        return new Feature[size];
    }
}
