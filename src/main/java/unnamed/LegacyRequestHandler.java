/*
 * Contract for handling a request with a context and a callback.
 */
package unnamed;

import android.content.Context;

@Deprecated
public interface LegacyRequestHandler {
    void handle(Context context, RequestInfo request, RequestCallback callback);
}
