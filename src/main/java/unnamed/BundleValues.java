/*
 * Writes a single value under the key "value" and reads back typed fields from a Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class BundleValues {
    /**
     * Only Double and Long keep their type; anything else, Integer included, is stored as its
     * toString text, and a null value throws a NullPointerException.
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    public static <T> T getValue(Bundle bundle, String field, Class<T> cls, T defaultValue) {
        Object value = bundle.get(field);
        // A missing field and a stored null both give the default.
        if (value == null) {
            return defaultValue;
        }
        // A value of the wrong type throws, for example a stored Long read with cls Double; the
        // message names the field, the expected class and the actual class.
        if (cls.isAssignableFrom(value.getClass())) {
            return cls.cast(value);
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[]{field, cls.getCanonicalName(), value.getClass().getCanonicalName()}));
    }
}
