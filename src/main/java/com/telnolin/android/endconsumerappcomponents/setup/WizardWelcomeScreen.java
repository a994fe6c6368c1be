package com.telnolin.android.endconsumerappcomponents.setup;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.telnolin.android.guicomponents.setup.SetupActivity;

import java.util.List;

import unnamed.LayoutResources;
import unnamed.StringResourceIds;
import unnamed.CallbackDispatcher;
import unnamed.DialogHelper;
import unnamed.ColorResources;
import unnamed.IdResources;

/**
 * Setup screen which asks the user to accept the EULA and the privacy policy.
 */
public abstract class WizardWelcomeScreen extends SetupActivity
{
    /**
     * Called when the EULA link is clicked.
     *
     * @param welcomeScreen The welcome screen object.
     */
    public static void onEulaLinkClicked(final WizardWelcomeScreen welcomeScreen)
    {
        welcomeScreen.showEula();
    }

    /**
     * Called when the privacy policy link is clicked.
     *
     * @param welcomeScreen The welcome screen object.
     */
    public static void onPrivacyLinkClicked(final WizardWelcomeScreen welcomeScreen)
    {
        welcomeScreen.openPrivacyPolicy();
    }

    /**
     * Returns the URL of the privacy policy.
     *
     * @return The privacy policy URL.
     */
    public abstract String getPrivacyPolicyUrl();

    /**
     * Opens a URL in the best applicable application.
     *
     * @param url
     *      The URL to open.
     */
    public final void openUrl(final String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PackageManager pm = this.getPackageManager();

        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "text/html");

        // Every activity that matches is checked. Each browser match overwrites intent, so the
        // last match in the list is used. With no match, the original implicit text/html intent is
        // kept.
        final List<ResolveInfo> applicationsList = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        for (ResolveInfo resolveInfo : applicationsList) {
            final ActivityInfo activityInfo = resolveInfo.activityInfo;

            if (activityInfo.name.contains("BrowserActivity")
                    || activityInfo.name.equals("com.google.android.apps.chrome.IntentDispatcher"))
            {
                // The launch intent is retargeted at the exact matching activity with VIEW and
                // BROWSABLE. setData also clears the text/html type set earlier.
                intent = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                if (intent == null) {
                    intent = new Intent();
                }
                ComponentName cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(cn);
                intent.setData(uri);
            }
        }

        // If nothing can handle the intent, the user gets a dialog with the URL instead of a
        // launch.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showNoBrowserDialog(url);
        }
    }

    /**
     * Returns the tint colors for the unchecked and checked checkbox states.
     * This is only needed for SDK < 21.
     *
     * @return An integer array with 2 elements.
     */
    public int[] getTintColors() {
        // Index 0 is the unchecked colour and index 1 the checked colour. This order must match
        // the states array in onSetupCreate. Both are the same colour here.
        return new int[] {
                this.getResources().getColor(ColorResources.offwhite),
                this.getResources().getColor(ColorResources.offwhite)
        };
    }

    /**
     * Returns the continue button element of this setup screen.
     *
     * @return The continue button element from this setup screen.
     */
    public Button getContinueButton() {
        return (Button) this.findViewById(IdResources.continueButton);
    }

    /**
     * Returns the EULA checkbox element of this setup screen.
     *
     * @return The EULA checkbox element from this setup screen.
     */
    public AppCompatCheckBox getEulaCheckBox() {
        return (AppCompatCheckBox) this.findViewById(IdResources.eulaCheckBox);
    }

    /**
     * Returns the EULA text view element of this setup screen.
     *
     * @return The EULA text view element from this setup screen.
     */
    public TextView getEulaTextView() {
        return (TextView) this.findViewById(IdResources.eulaTextView);
    }

    /**
     * Returns the privacy policy checkbox element of this setup screen.
     *
     * @return The privacy policy checkbox element from this setup screen.
     */
    public AppCompatCheckBox getPrivacyCheckBox() {
        return (AppCompatCheckBox) this.findViewById(IdResources.ppCheckBox);
    }

    /**
     * Returns the privacy policy text view element of this setup screen.
     *
     * @return The privacy policy text view element from this setup screen.
     */
    public TextView getPrivacyTextView() {
        return (TextView) this.findViewById(IdResources.ppTextView);
    }

    /**
     * Shows a dialog which informs the user that no browser was found and that he/she has to open the given url in a
     * browser manually.
     *
     * @param url
     *          The url to open in a browser manually.
     */
    public final void showNoBrowserDialog(final String url) {
        // Without a host activity no dialog is shown, and the URL is not offered anywhere else.
        if (this.getActivity() != null) {
            DialogHelper.showButtonDialog(this.getActivity(),
                    this.getString(StringResourceIds.no_installed_browser),
                    this.getString(StringResourceIds.visit_website) + url,
                    true,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            // The dialog button copies the URL as plain text to the clipboard and
                            // confirms it with a short toast.
                            ClipboardManager clipboard =
                                    (ClipboardManager) WizardWelcomeScreen.this.getSystemService(
                                            Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", url);
                            clipboard.setPrimaryClip(clip);

                            Toast toast = Toast.makeText(WizardWelcomeScreen.this.getActivity(),
                                    WizardWelcomeScreen.this.getString(StringResourceIds.copied_clipboard),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    },
                    this.getString(android.R.string.ok));
        }
    }

    public void onContinueClicked() {
        // Both boxes must be checked. Acceptance is recorded before the dispatcher moves on;
        // otherwise a warning is shown and the screen stays.
        if (this.getEulaCheckBox().isChecked() && this.getPrivacyCheckBox().isChecked()) {
            CallbackDispatcher.getInstance().acceptPolicies();
            CallbackDispatcher.getInstance().showNextScreen(WizardWelcomeScreen.this);
        } else {
            DialogHelper.showMessageDialog(this.getActivity(),
                    this.getString(StringResourceIds.warning),
                    this.getString(StringResourceIds.lite_accept_policies), true);
        }
    }

    /**
     * Shows the EULA.
     */
    public final void showEula()
    {
        // Nothing is shown when there is no host activity.
        if (this.getActivity() != null) {
            DialogHelper.showMessageDialog(this, this.getString(StringResourceIds.eula_title),
                    this.getString(StringResourceIds.eula), false);
        }
    }

    /**
     * Opens the privacy policy URL in an external application.
     */
    public final void openPrivacyPolicy()
    {
        this.openUrl(this.getPrivacyPolicyUrl());
    }

    /**
     * Empty by default. It runs last in onSetupCreate, so overrides see the listeners and texts
     * already set.
     */
    public void onSetupHook() {}

    @Override
    public int getLayoutId()
    {
        return LayoutResources.wizard_welcome;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onSetupCreate(final Bundle savedInstanceState)
    {
        this.getContinueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onContinueClicked();
            }
        });

        // The state order is unchecked (negative attribute) first, then checked. It lines up with
        // the two colours from getTintColors.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            // Adjust checkbox color programmatically for < 5.0 devices.
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_checked },
                    new int[] { android.R.attr.state_checked }
            };
            int[] colors = this.getTintColors();
            this.getPrivacyCheckBox().setSupportButtonTintList(new ColorStateList(states, colors));
            this.getEulaCheckBox().setSupportButtonTintList(new ColorStateList(states, colors));
        }

        // EULA
        this.getEulaTextView().setText(Html.fromHtml(this.getString(StringResourceIds.eula_link)));
        // The whole text view is clickable, not just the link markup inside the HTML text.
        this.getEulaTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onEulaLinkClicked(WizardWelcomeScreen.this);
            }
        });

        // Privacy policy
        this.getPrivacyTextView().setText(Html.fromHtml(this.getString(StringResourceIds.privacy_policy_link)));
        this.getPrivacyTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onPrivacyLinkClicked(WizardWelcomeScreen.this);
            }
        });

        // subclass hook.
        this.onSetupHook();
    }
}
