package unnamed;

import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;

/**
 * Listener of CommonAppUpdater. Called on the updater's thread; implementers post to their own
 * handler before touching views.
 */
public interface UpdateListener {

    /** An update started (RUNNING) or ended (IDLE). */
    default void onUpdateStateChanged(CommonAppUpdater.UpdateState updateState) {
    }

    /** The running update made progress. */
    default void onUpdateProgressChanged(UpdateProgressInfo progress) {
    }

    /** An update ended with this result. */
    default void onUpdateFinished(UpdateResult result) {
    }
}
