/*
 * Upgrade screen fragment for the shop build. On setup it sends an upgrade request, sets the
 * title, and wires a button that navigates to TorrilixActivationCodeLaterScreenElecom. Stopping
 * the fragment resets the presenter.
 */
package com.telnolin.android.app.elecom.shop;

import android.view.View;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.endconsumerappcomponents.UpgradeScreen;

import unnamed.DeviceUtils;
import unnamed.LicenseManager;
import unnamed.UpgradePresenter;

public final class ElecomShopUpgradeScreen extends UpgradeScreen {

    public final UpgradePresenter upgradePresenter = new UpgradePresenter(this, DeviceUtils.getKnownCodes(getActivity()));

    @Override
    public int getLayoutId() {
        return R.layout.elecom_shop_upgrade_screen;
    }

    @Override
    public void onFragmentStop() {
        // Pairs with the request sent in onScreenSetup, so the presenter is reset whenever the
        // fragment stops.
        upgradePresenter.reset();
    }

    @Override
    public void onScreenSetup() {
        // Sends a new request each time the screen is set up, using the code LicenseManager holds
        // at that moment.
        upgradePresenter.requestUpgrade(LicenseManager.getCurrentActivationCode());

        setScreenTitle(getString(R.string.main_menu_upgrade));

        final Button okBtn = (Button) findViewById(R.id.useTorrilixStore);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });



    }

    public final void openStore() {

        navigateTo(TorrilixActivationCodeLaterScreenElecom.class);

    }

}
