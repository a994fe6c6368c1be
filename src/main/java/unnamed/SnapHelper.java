/*
 * Snaps a RecyclerView so that a chosen child view settles into place, and leaves the choice of
 * view, distance and target position to subclasses. attachToRecyclerView installs the instance as
 * the fling listener and adds a scroll listener, both on the shared recyclerView field. A fast
 * fling goes through onFling to snapFromFling, which starts a smooth scroller toward
 * findTargetSnapPosition. Any other scroll is caught when it turns idle and finished by
 * snapToTargetView.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public abstract class SnapHelper extends RecyclerView.OnFlingListener {
    /**
     * Null until attachToRecyclerView runs; detachFromRecyclerView leaves it set, so the next
     * attach overwrites it.
     */
    public RecyclerView recyclerView;

    public final RecyclerView.OnScrollListener scrollListener = new ScrollListener();

    /**
     * Returning false leaves the fling to RecyclerView. Snapping is tried only when either axis
     * beats the minimum velocity: with a minimum of 50, velocities (30, -40) return false without
     * calling snapFromFling, while (0, 120) calls it.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    /**
     * The old view is detached first so it stops sending fling and scroll events here, and the
     * immediate snapToTargetView aligns whatever is already showing.
     */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return; // nothing to do
        }
        if (this.recyclerView != null) {
            detachFromRecyclerView();
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            setupCallbacks();
            // the scroller instance is not kept
            new Scroller(this.recyclerView.getContext(),
                    new DecelerateInterpolator());
            snapToTargetView();
        }
    }

    /**
     * Only called from attachToRecyclerView while recyclerView is non-null.
     */
    public final void detachFromRecyclerView() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }

    public abstract int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager,
            View targetView);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                               int velocityY);

    /**
     * Override this method to provide a particular instance of SnapScroller.
     * The fling method will use the instance returned by this method to snap to calculated
     * position.
     */
    @Deprecated
    public abstract LinearSmoothScroller createLegacyScroller(RecyclerView.LayoutManager layoutManager);

    /**
     * Creates a scroller to be used in the snapping implementation.
     *
     * @param layoutManager The {@link RecyclerView}'s {@link RecyclerView.LayoutManager}
     * @return The {@link RecyclerView.SmoothScroller} which will be used to snap to the view
     * returned by {@link #findSnapView(RecyclerView.LayoutManager)}.
     */
    @SuppressWarnings("deprecation")
    public RecyclerView.SmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        return createLegacyScroller(layoutManager);
    }

    /**
     * Throws rather than replacing another fling listener, so two snap helpers cannot share one
     * view.
     */
    public final void setupCallbacks() {
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    /**
     * Each early false lets the fling run unsnapped: a layout manager that is not a
     * ScrollVectorProvider, a null scroller, or NO_POSITION from the subclass.
     */
    public final boolean snapFromFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        final RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }

        final int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * distances holds x then y, and a result of {0, 0} means the view already sits at its snap
     * point, so no scroll starts.
     */
    public void snapToTargetView() {
        if (recyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        final View snapView = findSnapView(layoutManager);

        if (snapView == null) {
            return;
        }

        final int[] distances = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distances[0] != 0 || distances[1] != 0) {
            recyclerView.smoothScrollBy(distances[0], distances[1]);
        }
    }

    /**
     * scrolled makes snapping happen only after real movement. The smoothScrollBy from
     * snapToTargetView sets it again, so the next idle calls snapToTargetView once more; that call
     * then finds distances {0, 0} and stops, which ends the cycle.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToTargetView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    }
}
