package unnamed;

import android.content.Context;

/**
 * Hooks of the main screen. BasicMainScreen calls them from its life cycle: doUpdateDynamicContent
 * when the items are set up, onAppStart and the dialogs when the listeners start, releaseMenu
 * when the screen pauses.
 */
public interface BasicScreenCallbacks {
    void restartIfSetupDone();

    /** Undoes every registration of the menu; called once per pause after a resume. */
    void releaseMenu();

    void doUpdateDynamicContent();

    void showNewsletterIfAvailable();

    void showSmsPolicyDialogIfNeeded();

    void onAppStart(Context context);

    void onDataCleared();
}
