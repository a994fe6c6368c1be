package unnamed;

import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

/**
 * Listener fired when a TorrilixActivity or a TorrilixFragment is started or stopped.
 */
public interface FragmentLifecycleListener {

    /**
     * Called with the activity that was started or stopped.
     */
    void onActivityEvent(TorrilixActivity activity);

    /**
     * Called with the fragment that was started or stopped.
     */
    void onLifecycleEvent(TorrilixFragment fragment);
}
