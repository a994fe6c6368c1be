/*
 * Sets up the settings screen. The sigqa header gets its help text from TheftProtection, and the
 * notification settings block is hidden on Android 8 and later. A reset section appears only when
 * app blocking exists and SettingsChecker allows passwords to be reset. Its button opens
 * ResetTheftProtectionAndAppBlockingDialog, which receives this fragment as its FragmentCallbacks.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.endconsumerappcomponents.ResetTheftProtectionAndAppBlockingDialog;
import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import unnamed.FragmentCallbacks;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.SettingsChecker;
import unnamed.StringResourceIds;
import unnamed.TheftProtection;

public class SettingsScreen extends TorrilixFragment implements FragmentCallbacks {

    public final void updateSigqaHelpText() {
        // Uses getView, so the fragment's view must already exist; onScreenSetup calls this method
        // first.
        TorrilixTitleWithHelp title = (TorrilixTitleWithHelp) getView().findViewById(IdResources.sigqaHeader);
        String helpText = TheftProtection.getInstance().getHelpText();
        title.setHelpText(helpText);
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.settings_screen;
    }

    @Override
    public void onScreenSetup() {
        updateSigqaHelpText();
        setScreenTitle(getString(StringResourceIds.menu_settings));

        // Hide notification settings on Android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LinearLayout notificationSettings = (LinearLayout) getView().findViewById(IdResources.notific);
            notificationSettings.setVisibility(View.GONE);
        }

        // When either check fails, the section keeps whatever visibility the layout gives it, and
        // the button gets no listener.
        if (TorrilixApplication.hasAppBlocking() && SettingsChecker.canResetPasswords(getContext())) {
            // Show the Reset Password setting
            getView().findViewById(IdResources.resetPasswordAndPin).setVisibility(View.VISIBLE);

            // Setup listener for button
            Button removePasswordsButton = (Button) getView().findViewById(IdResources.removePasswords);
            removePasswordsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResetPasswordDialog();
                }
            });
        }
    }

    public final void showResetPasswordDialog() {
        // A new dialog on each click, bound to the current activity and to this fragment as its
        // callbacks.
        ResetTheftProtectionAndAppBlockingDialog removeAllCodesDialog = new ResetTheftProtectionAndAppBlockingDialog(getActivity(), this);
        removeAllCodesDialog.show();
    }

    @Override
    public void onFragmentStop() {
        // Adds nothing to the base behaviour; this screen registers no listeners that would need
        // removing.
        super.onFragmentStop();
    }
}
