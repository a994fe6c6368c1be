/*
 * Supplies the activation-code text for the info screen. When the license is FULL or TRIAL, it
 * formats the current code's metadata; otherwise it returns an empty string.
 */
package com.telnolin.android.app.elecom.shop;

import com.telnolin.android.elecom.ElecomInfoScreen;

import unnamed.LicenseManager;
import unnamed.LicenseType;

public final class ElecomInfoScreenShop extends ElecomInfoScreen {

    @Override
    public String getActivationCodeText() {
        final LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
        final String activationCodeText;

        // The license type is read once into a local, so both comparisons see the same value.
        if (licenseType == LicenseType.FULL || licenseType == LicenseType.TRIAL) {
            activationCodeText = formatActivationCodeText(LicenseManager.getCurrentActivationCode().getMetaData(),
                    licenseType);
        } else {
            activationCodeText = "";
        }
        return activationCodeText;
    }

}
