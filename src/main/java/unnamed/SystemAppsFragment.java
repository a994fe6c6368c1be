package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * Tab of the app blocking screen listing the system apps of the block list.
 */
public final class SystemAppsFragment extends NonSystemAppsFragment {

    @Override
    protected boolean isListed(final ApplicationInfo info) {
        return !super.isListed(info);
    }
}
