package com.torrilix.mobile.security.productspecific.elecom;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.commonscreensbase.EulaScreen;

/**
 * Eula (End User Agreement) screen that has to be accepted during setup
 */
public final class ElecomEulaScreen extends EulaScreen {

    /**
     * Only the layout differs from EulaScreen; acceptance handling is inherited.
     */
    @Override
    protected final int getLayout() {
        return R.layout.elecom_eula_screen;
    }

}
