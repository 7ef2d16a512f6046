// Stands in for RongCloud's SDK class io.rong.common.ParcelUtils (not served by any registry).
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers the app's message classes use; a null value is written and read back as null.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeParcelable(value, 0);
    }

    public static <T> T readFromParcel(Parcel in, Class<T> cls) {
        return cls.cast(in.readParcelable(cls.getClassLoader()));
    }
}
