/*
 * Coordinates two Glide requests for one target. It also acts as a single Request toward an
 * optional parent coordinator, so pairs can be nested. begin, pause and clear pass through to both
 * children; success, failure and the permission checks are routed through the parent, and getRoot
 * walks up to the top coordinator. setRequests must be called before any Request method, since
 * those use both children directly.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * Pairs a primary request with a fallback. The fallback may set the image and report status only
 * while the primary has no resource. A null parent counts as permitting
 * everything.
 */
public class PairRequestCoordinator implements RequestCoordinator, Request {

    private final RequestCoordinator parent;

    private Request primary;

    private Request fallback;

    /**
     * Set by begin and reset by clear.
     */
    private boolean pending;

    /**
     * Set only when the primary reports failure, reset by each begin, and read through isFailed.
     */
    private boolean failed;

    public PairRequestCoordinator() {
        this(null);
    }

    public PairRequestCoordinator(RequestCoordinator parent) {
        this.parent = parent;
    }

    public void setRequests(Request primary, Request fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public void pause() {
        primary.pause();
        fallback.pause();
    }

    @Override
    public void begin() {
        pending = true;
        failed = false;
        // The fallback starts first if the primary has no resource yet, so it can show something
        // while the primary loads; it is not restarted if already running.
        if (!primary.isComplete() && !fallback.isRunning()) {
            fallback.begin();
        }
        if (pending && !primary.isRunning()) {
            primary.begin();
        }
    }

    @Override
    public void clear() {
        pending = false;
        fallback.clear();
        primary.clear();
    }

    @Override
    public boolean isComplete() {
        return primary.isComplete() || fallback.isComplete();
    }

    @Override
    public boolean isRunning() {
        // Only the primary's state counts; a running fallback alone does not make the pair
        // running.
        return primary.isRunning();
    }

    private boolean parentCanSetImage() {
        return parent == null || parent.canSetImage(this);
    }

    @Override
    public boolean canSetImage(Request request) {
        // The primary may always set the image, and the fallback only while the primary has no
        // resource.
        return parentCanSetImage() && (request.equals(primary) || !primary.isComplete());
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public boolean isCleared() {
        return primary.isCleared();
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsResultAvailable() || isResourceSet();
    }

    private boolean parentIsResultAvailable() {
        return parent != null && parent.isAnyResourceSet();
    }

    public boolean isResourceSet() {
        return primary.isComplete() || fallback.isComplete();
    }

    @Override
    public void onRequestSuccess(Request request) {
        // Only a primary success is passed to the parent; a fallback success stays inside this
        // pair.
        if (!request.equals(primary)) {
            return;
        }

        if (parent != null) {
            parent.onRequestSuccess(this);
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        // A fallback failure is ignored; a primary failure marks the pair failed, reports it to
        // the parent and clears the fallback unless it already finished, so a completed fallback
        // image stays.
        if (request.equals(fallback)) {
            return;
        }

        failed = true;
        if (parent != null) {
            parent.onRequestFailed(this);
        }

        if (!fallback.isComplete()) {
            fallback.clear();
        }
    }

    private boolean parentCanNotifyRequest() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        return parentCanNotifyRequest() && (request.equals(primary) || !primary.isComplete());
    }

    private boolean parentCanNotifyCleared() {
        return parent == null || parent.canNotifyCleared(this);
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        // Only the primary may report being cleared; the fallback is never allowed to, whatever
        // the parent says.
        return parentCanNotifyCleared() && request.equals(primary);
    }

    @Override
    public RequestCoordinator getRoot() {
        // Recurses up the parent chain; a pair with no parent is its own root.
        return parent != null ? parent.getRoot() : this;
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (!(other instanceof PairRequestCoordinator)) {
            return false;
        }

        PairRequestCoordinator that = (PairRequestCoordinator) other;
        // Two pairs are equivalent when both primaries and both fallbacks are equivalent; a null
        // child matches only a null child.
        return (primary == null ? that.primary == null : primary.isEquivalentTo(that.primary))
                && (fallback == null ? that.fallback == null : fallback.isEquivalentTo(that.fallback));
    }
}
