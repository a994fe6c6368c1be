/*
 * Holds two longs, a flag, four strings, a bundle and a tag, and writes them to a Parcel through
 * ParcelWriter. The fields are written between begin and finish, and StatusParcelCreator serves as
 * the Parcelable creator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcel extends ParcelableBase {
    public final long startMillis;
    public final long endMillis;
    public final boolean enabled;
    public final String name;
    public final String title;
    public final String message;
    public final Bundle extras;
    public final String tag;

    /**
     * Arguments are stored by position: durationMillis goes to endMillis, days to name, io to
     * title, t to message, bundle to extras and p to tag.
     */
    public StatusParcel( long startUpMillis, long durationMillis, boolean enable, String days, String io, String t,
                        Bundle bundle, String p) {
        startMillis = startUpMillis;
        endMillis = durationMillis;
        enabled = enable;
        name = days;
        title = io;
        message = t;
        extras = bundle;
        tag = p;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned by begin is handed to finish, so every field write must happen
        // between these two calls.
        int aX=  ParcelWriter.begin(dest);
        // Each value is tagged with its own field number, 1 to 8, in declaration order.
        ParcelWriter.writeLong(dest, 1, (long)startMillis);
        ParcelWriter.writeLong(dest, 2, (long)endMillis);
        ParcelWriter.writeBoolean(dest, 3, enabled);
        ParcelWriter.writeString(dest, 4, name, false);
        ParcelWriter.writeString(dest, 5, title, false);
        ParcelWriter.writeString(dest, 6, message, false);
        ParcelWriter.writeBundle(dest, 7, extras, false);
        ParcelWriter.writeString(dest, 8, tag, false);
        ParcelWriter.finish(dest, aX);
    }

    public static final Parcelable.Creator<StatusParcel> CREATOR = new StatusParcelCreator();
}
