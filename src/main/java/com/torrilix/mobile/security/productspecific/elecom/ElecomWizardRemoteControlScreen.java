/*
 * Supplies the Elecom layout to the shared remote control wizard step; all other behaviour is
 * inherited unchanged.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardRemoteControlScreen;

public final class ElecomWizardRemoteControlScreen extends WizardRemoteControlScreen {

    @Override
    protected final int getLayout() {
        return R.layout.elecom_wizard_remote_control;
    }

}
