/*
 * First setup step: shows a continue button and a EULA link, and on continue records policy
 * acceptance and advances the flow. On creation it also checks the APK signature of its own
 * package. If the check fails, it shows a warning whose button opens an uninstall dialog. showEula
 * only opens a dialog, so reading the EULA never advances the step.
 */
package com.telnolin.android.app.elecom.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.commonappcomponents.ApkSignatureChecker;
import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.ActivityUninstaller;
import unnamed.CallbackDispatcher;
import unnamed.DialogHelper;
import unnamed.TheftProtection;

public final class ElecomWizardWelcomeScreenShop extends SetupActivity {

    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.elecom_wizard_welcome;
    }

    public final View getContinueButton() {
        return findViewById(R.id.continueButton);
    }

    public final TextView getEulaTextView() {
        return (TextView) findViewById(R.id.eulaTextView);

    }

    @Override
    public final void onSetupCreate(final Bundle savedInstanceState) {
        getContinueButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                acceptEula();
            }
        });
        // Html.fromHtml turns the string's markup into styled text; no link movement method is
        // set, so the click listener on the whole view is what opens the EULA dialog.
        getEulaTextView().setText(Html.fromHtml(getString(R.string.eula_link)));
        getEulaTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showEula();
            }
        });

        // When ApkSignatureChecker.hasValidSignature returns false, a warning appears whose button offers to
        // uninstall a package.
        final boolean isValid = ApkSignatureChecker.hasValidSignature(this, getPackageName());
        // A valid signature shows nothing and the screen works normally.
        if (isValid == false) {
            DialogHelper.showWarning(this, getString(R.string.warning_repacked_apk_title),
                    getString(R.string.warning_repacked_apk),
                    true,
                    getString(R.string.repacked_app_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            final ActivityUninstaller unInstaller = new ActivityUninstaller(
                                    ElecomWizardWelcomeScreenShop.this);
                            // The package offered for uninstall comes from TheftProtection, not
                            // from the getPackageName value used for the check above.
                            final String packageName = TheftProtection.getInstance().getPackageName();
                            unInstaller.showUninstallDialog(
                                    ElecomWizardWelcomeScreenShop.this, packageName);

                            // The warning is dismissed only after the uninstall dialog has been
                            // requested.
                            dialog.dismiss();
                        }
                    }, getString(R.string.main_menu_uninstall));
        }
    }

    /**
     * Acceptance is recorded before moving on; swapping the two calls would advance before the
     * policies are accepted.
     */
    public final void acceptEula() {
        CallbackDispatcher.getInstance().acceptPolicies();
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    public final void showEula() {
        DialogHelper.showMessageDialog(this, getString(R.string.eula_title), getString(R.string.eula),
                false);
    }

}
