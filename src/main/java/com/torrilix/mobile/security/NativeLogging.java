package com.torrilix.mobile.security;

import unnamed.AppLog;

/**
 * Logging functionality of native code
 */
public final class NativeLogging {

    /**
     * Called from native code. Every message is logged at info level.
     */
    public static void log(final String message) {
        assert message != null;
        AppLog.info(message);
    }
}
