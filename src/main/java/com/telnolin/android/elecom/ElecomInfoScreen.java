package com.telnolin.android.elecom;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;
import com.telnolin.android.internal.utils.Log;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.ElecomLogFileSender;
import unnamed.LicenseTitleProvider;
import unnamed.LicenseType;
import unnamed.LogSender;
import unnamed.MalwareDetectionManager;
import unnamed.StringResources;

/**
 * Info screen: product and virus database versions, the licence and the activation code, and a
 * button that sends the log file. Subclasses supply the activation code line.
 */
public abstract class ElecomInfoScreen extends TorrilixFragment {

    /**
     * The text of the activation code line; empty when there is none.
     */
    public abstract String getActivationCodeText();

    /**
     * Formats the licence of the current activation code: serial number and expiry for a full
     * licence, expiry for a trial. Without licence data the text is empty.
     */
    public final String formatActivationCodeText(TorrilixLicenseMetaData metaData, LicenseType licenseType) {
        if (metaData == null) {
            return "";
        }
        String expiry = metaData.getExpirationDate() == null ? "" : DateFormat.getDateInstance(DateFormat.LONG).format(metaData.getExpirationDate().getTime());
        if (licenseType == LicenseType.TRIAL) {
            return getString(StringResources.torrilix_trial_title) + " - " + String.format(getString(StringResources.license_valid_till), expiry);
        }
        return String.format(getString(StringResources.about_license_torrilix), expiry, metaData.getSerialNumber());
    }

    @Override
    public int getLayoutId() {
        return R.layout.elecom_info_screen;
    }

    /**
     * Fills the texts on every start, so they follow licence and database changes.
     */
    @Override
    public void onScreenSetup() {
        setScreenTitle(getString(StringResources.main_menu_info));
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.about_version_product)).setText(TorrilixApplication.getAppName() + " " + version);
        ((TextView) findViewById(R.id.about_version_avdb)).setText(getString(StringResources.about_database) + " " + MalwareDetectionManager.getDatabaseVersion());
        ((TextView) findViewById(R.id.about_license)).setText(new LicenseTitleProvider().getLicenseLabel(getActivity()));
        ((TextView) findViewById(R.id.activationCodeText)).setText(getActivationCodeText());
        ((Button) findViewById(R.id.sendLogFileButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendButtonClicked();
            }
        });
    }

    /**
     * Any failure is logged and shown as an error dialog instead of a crash.
     */
    public final void onSendButtonClicked() {
        try {
            LogSender.send(getActivity(), new ElecomLogFileSender(getActivity()));
        } catch (Exception e) {
            Log.e("onSendButtonClicked failed", e);
            ((TorrilixActivity) getActivity()).showMessageDialog(getString(StringResources.logging_error));
        }
    }
}
