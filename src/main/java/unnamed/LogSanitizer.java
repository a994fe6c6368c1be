package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Formats analytics names and bundles in human readable form when debug logging is enabled.
 */
public final class LogSanitizer extends LifecycleComponent {

    /**
     * One label array per name table, filled lazily and shared by all instances. Each reference is
     * also the lock for its own filling.
     */
    public static final AtomicReference<String[]> eventNameCache = new AtomicReference<>();
    public static final AtomicReference<String[]> paramNameCache = new AtomicReference<>();
    public static final AtomicReference<String[]> experimentIdCache = new AtomicReference<>();

    public LogSanitizer(AnalyticsContext analyticsContext) {
        super(analyticsContext);
    }

    @Override
    public final boolean needsInitialization() {
        return false;
    }

    /**
     * Determines whether or not Log.d is loggable for the tag for this context.
     *
     * @return True if debug logging is enabled.
     */
    public final boolean isLoggable() {
        // prepare() runs on every check, before the logging flag and the config are read.
        analyticsContext.prepare();
        return analyticsContext.isLoggingEnabled() && Log.isLoggable(analyticsContext.getConfig().getLogTag(), Log.DEBUG);
    }

    /**
     * Returns a human readable version of the event name if necessary.
     *
     * @param eventName The original event name.
     * @return A key that identifies the event name.
     */
    public final String sanitizeEventName(String eventName) {
        if (eventName == null) {
            return null;
        }

        // Without debug logging the name comes back unchanged and no cache is touched.
        if (!isLoggable()) {
            return eventName;
        }
        return mapName(eventName, EventNames.NAMES, EventNames.LABELS, eventNameCache);
    }

    /**
     * Returns a human readable version of the param name if necessary.
     *
     * @param paramName The original param name.
     * @return A key that identifies the param name.
     */
    public final String sanitizeParamName(String paramName) {
        if (paramName == null) {
            return null;
        }

        if (!isLoggable()) {
            return paramName;
        }
        return mapName(paramName, ParamNames.NAMES, ParamNames.LABELS, paramNameCache);
    }

    /**
     * Returns a human readable version of the given name if necessary; experiment ids are marked as such.
     *
     * @param experimentId The original name.
     * @return A key that identifies the name.
     */
    public final String sanitizeExperimentId(String experimentId) {
        if (experimentId == null) {
            return null;
        }

        if (!isLoggable()) {
            return experimentId;
        }

        // Names with this prefix are only wrapped and never looked up: _exp_12 becomes
        // experiment_id(_exp_12).
        if (experimentId.startsWith("_exp_")) {
            return "experiment_id(" + experimentId + ")";
        }

        return mapName(experimentId, PropertyNames.NAMES, PropertyNames.LABELS, experimentIdCache);
    }

    /**
     * Returns human readable bundle if necessary.
     *
     * @param bundle The original bundle.
     * @return A human readable version of the bundle.
     */
    public final String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (!isLoggable()) {
            return bundle.toString();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Bundle[{");
        for (String key : bundle.keySet()) {
            // Length 8 is exactly "Bundle[{", so only the first key gets no separator.
            if (builder.length() != 8) {
                builder.append(", ");
            }
            builder.append(sanitizeParamName(key)).append("=");
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                // A nested bundle is wrapped in a one-element array, so it prints in brackets, as
                // key=[Bundle[{...}]].
                builder.append(arrayToString(new Object[]{value}));
            } else if (value instanceof Object[]) {
                builder.append(arrayToString((Object[]) value));
            } else if (value instanceof ArrayList) {
                // Only ArrayList is expanded; other collection types print through their own
                // toString.
                builder.append(arrayToString(((ArrayList) value).toArray()));
            } else {
                builder.append(value);
            }
        }
        builder.append("}]");
        return builder.toString();
    }

    public final String arrayToString(Object[] array) {
        if (array == null) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (Object objectValue : array) {
            String value;
            if (objectValue instanceof Bundle) {
                value = bundleToString((Bundle) objectValue);
            } else {
                // A null element prints as the text null.
                value = String.valueOf(objectValue);
            }
            if (value == null) {
                continue;
            }
            // Length 1 is just "[", so only the first element gets no separator.
            if (builder.length() != 1) {
                builder.append(", ");
            }
            builder.append(value);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * A known name maps to its label followed by the name in brackets: with knownNames[i] "x" and
     * mapping[i] "Label" the result is "Label(x)". The first match wins and unknown names come
     * back unchanged. The arrays must have equal length, or checkArgument fails.
     */
    public static final String mapName(String name, String[] knownNames, String[] mapping, AtomicReference<String[]> cache) {
        Preconditions.checkNotNull(knownNames);
        Preconditions.checkNotNull(mapping);
        Preconditions.checkNotNull(cache);
        Preconditions.checkArgument(knownNames.length == mapping.length);

        for (int i = 0; i < knownNames.length; ++i) {
            if (AnalyticsUtils.areEqual(name, knownNames[i])) {
                // Locking the cache keeps two threads from each creating an array and losing the
                // other's entries. Built strings are kept for reuse.
                synchronized (cache) {
                    String[] mappingCache = cache.get();
                    if (mappingCache == null) {
                        mappingCache = new String[mapping.length];
                        cache.set(mappingCache);
                    }
                    String hashedName = mappingCache[i];
                    if (hashedName == null) {
                        hashedName = mapping[i] + "(" + knownNames[i] + ")";
                        mappingCache[i] = hashedName;
                    }
                    return hashedName;
                }
            }
        }

        return name;
    }
}
