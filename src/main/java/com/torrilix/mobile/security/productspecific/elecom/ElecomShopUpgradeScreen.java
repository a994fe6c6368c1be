package com.torrilix.mobile.security.productspecific.elecom;

import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.buylater.TorrilixActivationCodeLaterScreen;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

import unnamed.LicenseRestorationBackend;
import unnamed.LicenseRestoreListener;
import unnamed.UseTorrilixStoreClickListener;

/**
 * Screen shown to initiate the upgrade to the full version using the
 * web shop.  
 */
public final class ElecomShopUpgradeScreen extends TorrilixFragment implements LicenseRestoreListener {

    /**
     * Started in init and stopped in cleanup; a successful restore skips the shop and loads the
     * main screen.
     */
    private final LicenseRestorationBackend licenseRestorationBackend = new LicenseRestorationBackend(this);

    // TorrilixFragment

    @Override
    protected final int getLayout() {
        return R.layout.elecom_shop_upgrade_screen;
    }
    
    @Override
    protected final void init() {
    	licenseRestorationBackend.start();
    	
        Button useTorrilixStoreButton = (Button) findViewById(R.id.useTorrilixStore);
        // Precondition: the layout must contain the useTorrilixStore button, because the click
        // listener is attached without a null check.
        assert useTorrilixStoreButton != null;
        useTorrilixStoreButton.setOnClickListener(new UseTorrilixStoreClickListener(this));
    }
    
    @Override
    protected final void cleanup() {
        licenseRestorationBackend.stop();
    }

    /**
     * Onclick event
     */
    private void useTorrilixStore() {
        loadFragment(TorrilixActivationCodeLaterScreen.class);
    }

    @Override
    public final void onTorrilixLicenseRestoredSuccessfully() {
        loadMainScreen();
    }

}
