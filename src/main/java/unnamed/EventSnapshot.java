/*
 * Holds an event's name, origin, parameter Bundle and timestamp in final fields, and converts to
 * and from Event.
 */
package unnamed;

import android.os.Bundle;

public final class EventSnapshot {

    public final String name;
    public final String origin;
    public final Bundle params;
    public final long timestamp;

    public EventSnapshot(String str, String str2, Bundle bundle, long j) {
        this.name = str;
        this.origin = str2;
        this.params = bundle;
        this.timestamp = j;
    }

    public static EventSnapshot fromEvent(Event event) {
        return new EventSnapshot(event.name, event.origin, event.params.toBundle(), event.timestamp);
    }

    public final Event toEvent() {
        // The params are copied into a new Bundle, so the Event does not share the snapshot's
        // Bundle instance; the copy is shallow.
        return new Event(this.name, new ParamBundle(new Bundle(this.params)), this.origin, this.timestamp);
    }

    @Override
    public final String toString() {
        String str = this.origin;
        String str2 = this.name;
        String valueOf = String.valueOf(this.params);
        int length = String.valueOf(str).length();
        int length2 = String.valueOf(str2).length();
        // 21 is the total length of the fixed labels "origin=" (7), ",name=" (6) and ",params="
        // (8); a null origin or name adds the four characters of "null".
        StringBuilder sb = new StringBuilder(length + 21 + length2 + valueOf.length());
        sb.append("origin=");
        sb.append(str);
        sb.append(",name=");
        sb.append(str2);
        sb.append(",params=");
        sb.append(valueOf);
        return sb.toString();
    }
}
