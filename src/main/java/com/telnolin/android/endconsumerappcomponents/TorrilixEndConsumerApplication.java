/*
 * Base application that exposes feature switches read from boolean resources and hands startup
 * work to the AppBootstrap that a subclass provides. initInBackground asks that controller to
 * initialize the app, and onStartupComplete asks it to reset the license state. Both hooks call
 * getMainController, so it must return a usable controller by the time either runs.
 */
package com.telnolin.android.endconsumerappcomponents;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import unnamed.AppBootstrap;
import unnamed.ResourceIds2;

/**
 * Base application class that initializes the app.
 */
public abstract class TorrilixEndConsumerApplication extends TorrilixApplication
{
    /**
     * Each flag reads a boolean resource through the global app context on every call. Resource
     * values per build therefore decide the features, and the app context must already exist.
     */
    public final static boolean isPermanentNotificationSupported()
    {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasPermanentNotification);
    }

    public final static boolean isSelfActivatedLicenseSupported()
    {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasSelfActivatedLicense);
    }

    public final static boolean isShortcutsSupported()
    {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasShortcuts);
    }

    public final static boolean isWebFilterSupported()
    {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.hasWebFilter);
    }

    public final static boolean isFullVersionNotificationsEnabled()
    {
        return TorrilixApplication.getAppContext().getResources().getBoolean(ResourceIds2.enableNotificationsForFullVersion);
    }

    /**
     * Must not return null, because both lifecycle hooks below dereference the result directly.
     */
    abstract public AppBootstrap getMainController();

    public TorrilixEndConsumerApplication(String appName, DebugOptions debugOptions)
    {
        super(appName, debugOptions);
    }

    @Override
    public void onStartupComplete()
    {
        getMainController().resetLicenseState();
    }

    @Override
    public void initInBackground()
    {
        getMainController().initializeApp(this);
    }
}
