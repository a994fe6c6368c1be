/*
 * Forwards each log call unchanged to the wrapped Logger, passing the message, process id,
 * throwable, response bytes and headers through as given.
 */
package unnamed;

import java.util.Map;

public final class ErrorLogger {
    public final Logger delegate;

    public ErrorLogger(Logger delegate) {
        this.delegate = delegate;
    }

    public final void log(String message, int processId, Throwable throwable, byte[] response, Map headers) {
        this.delegate.log(message, processId, throwable, response, headers);
    }
}
