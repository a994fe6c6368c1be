/*
 * Supplies the Elecom layout to the shared blacklist wizard step; everything besides the layout id
 * is inherited unchanged.
 */
package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.WizardBlacklistScreen;

public final class ElecomWizardBlacklistScreen extends WizardBlacklistScreen {

    @Override
    public final int getLayoutId() {
        return R.layout.elecom_wizard_blacklist;
    }

}
