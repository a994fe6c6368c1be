package unnamed;

import android.view.View;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Status circle controller of the app: below the circle it shows the licence line and, while the
 * licence allows an upgrade, a link to the upgrade screen.
 */
public final class DefaultMainScreenStatusController extends MainScreenStatusController {

    @Override
    public void onInitialize() {
        if (getStatusCircle() == null || getAppState() == null) {
            return;
        }
        getStatusCircle().setLicenseInfoText(getAppState().getLicenseLabel(getContext()));
        boolean upgrade = getAppState().isActive() && TorrilixApplication.isUpgradeMenuEnabled();
        getStatusCircle().showLicenseUpgradeText(upgrade);
        if (upgrade) {
            getStatusCircle().setLicenseUpgradeText(getContext().getString(StringResourceIds.main_menu_upgrade));
            getStatusCircle().setLicenseUpgradeTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getMainScreen() != null) {
                        getMainScreen().openFragmentById(R.id.actionbarMenuUpgrade);
                    }
                }
            });
        }
    }

    /** Nothing of its own to release. */
    @Override
    public void onListenersUnregistered() {
    }
}
