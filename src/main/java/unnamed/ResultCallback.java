/*
 * Receives either an error or a loaded resource for a resource request.
 */
package unnamed;

public interface ResultCallback {

    void deliverError(ResourceRequest<?> resourceRequest, Request request);

    void deliverResult(ResourceRequest<?> resourceRequest, Request request, Resource<?> resource);
}
