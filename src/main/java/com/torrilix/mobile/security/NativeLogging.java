package com.torrilix.mobile.security;

import com.telnolin.android.internal.utils.Log;

/**
 * Logging functionality of native code
 */
public final class NativeLogging {

    /**
     * Called from native code. Every message is logged at info level.
     */
    public static void log(final String message) {
        assert message != null;
        Log.i(message);
    }
}
