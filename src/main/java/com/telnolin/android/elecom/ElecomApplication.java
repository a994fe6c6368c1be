/*
 * Abstract application base that registers under a fixed identifier with the given debug options,
 * and hands the framework's main-controller request to the configuration a concrete subclass
 * returns.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;

import unnamed.AppBootstrap;
import unnamed.AppConfiguration;

public abstract class ElecomApplication extends TorrilixEndConsumerApplication {

	public ElecomApplication(final TorrilixApplication.DebugOptions debugOptions) {
		super("imsa-elecom", debugOptions);
	}

	@Override
	public final AppBootstrap getMainController() {
		return getEndConsumerOptions();
	}

	public abstract AppConfiguration getEndConsumerOptions();

}
