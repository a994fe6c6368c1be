/*
 * Base screen that refreshes the main screen's current view when an upgrade is requested and
 * ignores dismissals. Subclasses may override either reaction.
 */
package com.telnolin.android.endconsumerappcomponents;

import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;

import unnamed.UpgradeListener;

public abstract class UpgradeScreen extends TorrilixSubMenuFragment implements UpgradeListener
{
    @Override
    public void onUpgradeRequested()
    {
        getMainScreen().refreshCurrentScreen();
    }

    @Override
    public void onUpgradeDismissed()
    {
        // Nothing to do by default
    }
}
