/*
 * Application entry point for the shop build: it passes DEBUG options to the base application and
 * supplies its end-consumer configuration.
 */
package com.telnolin.android.app.elecom.shop;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.elecom.ElecomApplication;

import unnamed.AppConfiguration;
import unnamed.ElecomShopConfiguration;

public final class ElecomShopApplication extends ElecomApplication {

    public ElecomShopApplication() {
        super(TorrilixApplication.DebugOptions.DEBUG);
    }

    @Override
    public AppConfiguration getEndConsumerOptions() {
        // Returns a new ElecomShopConfiguration bound to this application on each call.
        return new ElecomShopConfiguration(this);
    }

}
