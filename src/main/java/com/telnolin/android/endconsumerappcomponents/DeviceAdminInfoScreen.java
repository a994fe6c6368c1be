/*
 * Shows whether the app is an active device administrator and offers a button to request that
 * role. onScreenSetup picks the starting state from DeviceAdminCheck and wires the button to
 * AdminRequestHelper. It also registers an AdminStateHandler listener, so later enable and disable
 * events switch the same header text and button. Both state methods look their views up again on
 * every call and skip any view that findViewById returns null for.
 */
package com.telnolin.android.endconsumerappcomponents;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;

import unnamed.AdminRequestHelper;
import unnamed.AdminStateHandler;
import unnamed.DeviceAdminCheck;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MenuConfig;

/**
 * Information about the device admin state
 */
@SuppressWarnings("ucd")
public final class DeviceAdminInfoScreen extends TorrilixSubMenuFragment
{
    @Override
    public int getLayoutId()
    {
        return LayoutResources.device_admin_info;
    }

    @Override
    public final void onScreenSetup()
    {
        // Looked up here only to attach the click handler. The state methods fetch the button
        // again themselves.
        final Button btn = (Button) findViewById(IdResources.OpenDeviceAdminScreen);


        // The initial state comes from a direct check, because the listener below only reports
        // changes that happen after it is added.
        if (DeviceAdminCheck.isDeviceAdminActive(getContext()))
        {
            showAdminEnabledState();
        }
        else
        {
            showAdminDisabledState();
        }

        if (btn != null)
        {
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AdminRequestHelper.requestDeviceAdmin(getContext());
                }
            });
        }

        // The callbacks call back into this fragment instance. Admin changes made in the system
        // screen then update the shown text and button without the screen being rebuilt.
        AdminStateHandler.addListener(new AdminStateHandler.Listener()
        {
            @Override
            public void onDeviceAdminDisabled(Context context)
            {
                DeviceAdminInfoScreen.this.showAdminDisabledState();
            }

            @Override
            public void onDeviceAdminEnabled(Context context)
            {
                DeviceAdminInfoScreen.this.showAdminEnabledState();
            }
        });
    }

    public final void showAdminDisabledState()
    {
        final Button btn = (Button) findViewById(IdResources.OpenDeviceAdminScreen);
        final TorrilixTitleWithHelp headerText = (TorrilixTitleWithHelp) findViewById(IdResources.DeviceAdminHeaderText);

        if (btn != null)
        {
            // The button is shown only while admin is off, because requesting the role again has
            // no purpose once it is active.
            btn.setVisibility(View.VISIBLE);
        }

        if (headerText != null)
        {
            headerText.setTitle("Device Admin is not enabled");
        }
    }

    public final void showAdminEnabledState()
    {
        final Button btn = (Button) findViewById(IdResources.OpenDeviceAdminScreen);
        final TorrilixTitleWithHelp headerText = (TorrilixTitleWithHelp) findViewById(IdResources.DeviceAdminHeaderText);

        if (btn != null)
        {
            // INVISIBLE keeps the button's space in the layout, so the header does not shift when
            // the state toggles.
            btn.setVisibility(View.INVISIBLE);
        }

        if (headerText != null)
        {
            headerText.setTitle("Device Admin is enabled");
        }
    }

    /**
     * This screen reports no safety status to the main menu.
     */
    @Override
    public MenuConfig getSafetyStatus()
    {
        return null;
    }

    @Override
    public void onStatusUpdated()
    {
        // No status updates
    }
}
