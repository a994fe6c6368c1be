/*
 * Wraps one final string; the static getter reads it from a given holder.
 */
package unnamed;

public final class StringHolder {

    public final String value;

    public StringHolder(String str) {
        this.value = str;
    }

    public static String getValue(StringHolder stringHolder) {
        return stringHolder.value;
    }
}
