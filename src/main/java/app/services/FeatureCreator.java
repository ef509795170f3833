package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import c4.a_2;

/**
 * Creator for {@link Feature}.
 */
public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.L(parcel);
        String stringField = null;
        int intField = 0;
        // Absent fields keep these defaults: null for field 1, 0 for field 2 and -1 for field 3.
        long longField = -1;
        // Reads tagged fields until end. Ids 1, 2 and 3 fill the string, int and long, and any
        // other id goes to a_2.K.
        while (parcel.dataPosition() < end) {
            int header = a_2.D(parcel);
            int fieldId = a_2.w(header);
            if (fieldId == 1) {
                stringField = a_2.q(parcel, header);
            } else if (fieldId == 2) {
                intField = a_2.F(parcel, header);
            } else if (fieldId != 3) {
                a_2.K(parcel, header);
            } else {
                longField = a_2.H(parcel, header);
            }
        }
        a_2.v(parcel, end);
        return new Feature(stringField, intField, longField);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
