package unnamed;

import android.app.Activity;

/**
 * The screen a TrialPresenter reports to.
 */
public interface TrialListener {

    Activity getActivity();

    /**
     * A trial licence was fetched and imported.
     */
    void onTrialAccepted();
}
