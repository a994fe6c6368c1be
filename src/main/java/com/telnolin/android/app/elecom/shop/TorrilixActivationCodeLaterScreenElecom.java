/*
 * Later-activation screen for the shop build. It fills the base screen's hooks with the current
 * activation code, the device's known codes, the layout, and ElecomThanksForUpgradingLaterScreen
 * as the next screen. Once the base screen calls onReady, the get-code button opens the
 * activation-code URL in a viewer app.
 */
package com.telnolin.android.app.elecom.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.elecom.ElecomThanksForUpgradingLaterScreen;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.gui.TorrilixActivationCodeLaterScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import java.util.Set;

import unnamed.ActivationCode;
import unnamed.ActivationCodeLinks;
import unnamed.DeviceUtils;
import unnamed.LicenseManager;

public final class TorrilixActivationCodeLaterScreenElecom extends TorrilixActivationCodeLaterScreen {

    @Override
    public ActivationCode createActivationCode() {
        return LicenseManager.getCurrentActivationCode();
    }

    @Override
    public Set<String> getActivationCodes() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must only run while it is.
        return DeviceUtils.getKnownCodes(requireActivity());
    }

    @Override
    public Class<? extends TorrilixFragment> getNextScreenClass() {
        return ElecomThanksForUpgradingLaterScreen.class;
    }

    @Override
    public void onReady() {
        // The button must exist in elecom_activation_code_later, or findViewById returns null and
        // setOnClickListener throws.
        final Button getCodeButton = (Button) findViewById(R.id.buttonGetActivationCode);
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                getActivationCode();
            }
        });
    }

    /**
     * Left empty: a denied permission leaves the screen unchanged.
     */
    @Override
    public void onPermissionDenied() {

    }

    public final void getActivationCode() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActivationCodeLinks
                .getActivationCodeUrl(requireActivity()))));
    }

    @Override
    public int getLayoutId() {
        return R.layout.elecom_activation_code_later;
    }

}
