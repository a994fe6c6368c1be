package unnamed;

import android.app.Activity;

/**
 * The screen an UpgradePresenter reports to.
 */
public interface UpgradeListener {

    Activity getActivity();

    /**
     * An existing licence was restored.
     */
    void onUpgradeRequested();

    /**
     * No licence could be restored.
     */
    void onUpgradeDismissed();
}
