package unnamed;

import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;

/**
 * Told when the anti-virus protection or the state of the updater changes.
 */
public interface ProtectionEventListener {
    void onAntiVirusStatusChanged(AntiVirusStatusEvent event);

    void onUpdateStateChanged(CommonAppUpdater.UpdateState updateState);
}
