package com.torrilix.mobile.security.fragments;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.access.ikarusbilling.LicenseStore;
import com.torrilix.mobile.security.common.SendFileFromInternalStorageHelper;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.update.Updater;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AccessChangeListener;
import unnamed.AccessLevel;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.AntiVirusAccess;
import unnamed.AccessChangedRunnable;
import unnamed.EulaClickListener;
import unnamed.GoogleLicense;
import unnamed.HelpButtonClickListener;
import unnamed.LicenseManager;
import unnamed.AppFeatures;
import unnamed.PreferenceChangedRunnable;
import unnamed.SendLogClickListener;
import unnamed.StorageDumpClickListener;

public class InfoScreen extends TorrilixFragment implements SharedPreferences.OnSharedPreferenceChangeListener, AccessChangeListener {

    /**
     * Preference callbacks are posted through this handler rather than acting on the views inside
     * the callback.
     */
    private static final Handler mainHandler = new Handler();

    /**
     * Undoes both registrations made in init; a listener left on these singletons would keep the
     * fragment reachable and get callbacks after teardown.
     */
    @Override
    public void cleanup() {
        LicenseManager.getInstance().removeListener(this);
        AppSettings.getInstance().removeListener(this);
    }

    /**
     * The storage dump view exists only in some layouts, so a missing view is skipped rather than
     * treated as an error.
     */
    public final void updateStorageDump() {
        final View storageDumpTextView = findViewById(R.id.storageDump);
        if (storageDumpTextView != null) {
            ((TextView) storageDumpTextView).setText(AppSettings.getInstance().getStorageDumpText());
        }
    }

    /**
     * Fills the product, database, scan engine and antispam engine versions, then wires the help
     * button if this layout has one.
     */
    public final void updateTextViews() {
        TextView pView = (TextView) findViewById(R.id.about_version_product);
        assert pView != null;
        pView.setText(AntiVirusAccess.getProductVersion());

        pView = (TextView) findViewById(R.id.about_version_avdb);
        assert pView != null;
        pView.setText(String.valueOf(Updater.getInstance().getDatabaseMetaData().getVersion()));

        pView = (TextView) findViewById(R.id.about_version_scan_engine);
        assert pView != null;
        pView.setText(Updater.getInstance().getScanEngineVersion());

        pView = (TextView) findViewById(R.id.about_version_antispam_engine);
        assert pView != null;
        pView.setText(Updater.getInstance().getAntispamEngineVersion());

        Button helpButton = (Button) findViewById(R.id.helpButton);
        if (helpButton != null) {
            helpButton.setOnClickListener(new HelpButtonClickListener(this));
        }
    }


    /**
     * Listeners go on first, so a license or settings change from here on refreshes the screen.
     */
    @Override
    protected void init() {
        LicenseManager.getInstance().addListener(this);
        AppSettings.getInstance().addListener(this);

        updateTextViews();
        Button b;
        b = (Button) findViewById(R.id.sendLogFileButton);
        assert b != null;
        b.setOnClickListener(new SendLogClickListener(this));

        // The EULA text is loaded once here and starts hidden; the button only toggles its
        // visibility.
        View v = findViewById(R.id.eulaButton);
        if (v != null) {
            assert v instanceof Button;
            getEulaTextView().setText(AppLog.getEulaText());
            v.setOnClickListener(new EulaClickListener(this));
            getEulaTextView().setVisibility(View.GONE);
        }

        v = findViewById(R.id.showStorageDumpButton);
        if (v != null) {
            assert v instanceof Button;
            v.setOnClickListener(new StorageDumpClickListener(this));
            updateStorageDump();
        }

        showLicenseInformation();

        // Some builds hide the support section entirely; the section must then exist in the
        // layout.
        if (AppFeatures.isSupportInfoHidden()) {
            View torrilixSupportInfoSection = findViewById(R.id.torrilixSupportInfoSection);
            assert torrilixSupportInfoSection != null;
            torrilixSupportInfoSection.setVisibility(View.GONE);
        }
    }


    private void showLicenseInformation() {
        TextView licenseTextView = (TextView) findViewById(R.id.about_license);
        assert licenseTextView != null;
        final String licenseInfoText = getLicenseInfoText();
        assert licenseInfoText != null;
        licenseTextView.setText(licenseInfoText);
    }

    /**
     * Only called for ALL_FEATURES or TRIAL; any other level returns null.
     */
    private String getLicenseInfoTextWithSerialAndExpirationDate(AccessLevel accessLevel) {
        String serialNumber = LicenseManager.getInstance().getSerialNumber();
        Calendar serialValidUntil = LicenseManager.getInstance().getExpirationDate();

        assert serialNumber != null;
        assert serialValidUntil != null;

        String formattedExpirationDate = new SimpleDateFormat(
            TorrilixApplication.getTorrilixContext().getString(R.string.about_license_torrilix_lite_date_format)).format(
            serialValidUntil.getTime());
        String ret = null;
        if (accessLevel == AccessLevel.ALL_FEATURES) {
            // A full license that expires after this fixed threshold date gets the lifetime
            // wording; at or before it, the normal dated wording. Both formats take the date
            // first, then the serial.
            Calendar threshold = new GregorianCalendar(2099, Calendar.DECEMBER, 31);
            ret = serialValidUntil.after(threshold)
                    ? String.format(TorrilixApplication.getTorrilixContext().getString(R.string.elecom_lifetime_license),
                    formattedExpirationDate, serialNumber)
                    : String.format(TorrilixApplication.getTorrilixContext().getString(R.string.about_license_torrilix_lite),
                    formattedExpirationDate, serialNumber);
        } else if (accessLevel == AccessLevel.TRIAL) {
            ret = String.format(TorrilixApplication.getTorrilixContext().getString(R.string.about_license_torrilix_lite_trial),
                formattedExpirationDate, serialNumber);
        } else {
            assert false;
        }
        return ret;
    }

    private String getLicenseInfoText() {
        // Refreshed before the check so the Google license state is current when choosing the
        // text.
        GoogleLicense.refresh();
        String licenseInfoText;
        if (GoogleLicense.isUsingGoogleLicense()) {
            licenseInfoText = TorrilixApplication.getTorrilixContext().getString(R.string.using_google_license);
        } else {
            licenseInfoText = getLicenseText();
        }
        return licenseInfoText;
    }

    /**
     * Returns an empty string when the serial is null or the access level has no matching text, so
     * the caller never gets null from this branch.
     */
    private String getLicenseText() {
        String ret = "";
        final AccessLevel accessLevel = LicenseManager.getInstance().getAccessLevel();
        if (accessLevel == AccessLevel.ALL_FEATURES || accessLevel == AccessLevel.TRIAL) {
            String serialNumber = LicenseStore.getInstance().getSerialNumber();
            if (serialNumber != null) {
                ret = getLicenseInfoTextWithSerialAndExpirationDate(accessLevel);
            }
        } else if (accessLevel == AccessLevel.BASIC_FEATURES) {
            ret = TorrilixApplication.getTorrilixContext().getString(R.string.about_license_torrilix_lite_basic);
        } else if (accessLevel == AccessLevel.BASIC_FEATURES_WITH_PROMINENT_UPGRADE_OPTIONS) {
            ret = TorrilixApplication.getTorrilixContext().getString(R.string.about_license_torrilix_lite_basic_prominent_upgrade);
        }
        return ret;
    }

    /**
     * The outer catch turns any failure, including a wrapped IOException or a missing zip, into a
     * logged error and an error dialog instead of a crash.
     */
    public final void onSendButtonClicked() {
        try {
            try {
                AppLog.logInfo("Creating Log, PID during creation: " + Process.myPid());
                // Flushed first so pending log lines are on disk before the file is compressed.
                AppLog.flushLog();

                final File logTxt = new File(TorrilixApplication.getTorrilixContext().getCacheDir() + File.separator
                    + "Acme Mobile Guard log.txt");

                try {
                    // get system information
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Acme Mobile Guard version: " + AntiVirusAccess.getProductVersion() + "\n");
                    stringBuilder.append("Database version: " + Updater.getInstance().getDatabaseMetaData().getVersion() + "\n");
                    stringBuilder.append("Scan engine version: " + Updater.getInstance().getScanEngineVersion() + "\n");
                    stringBuilder.append(AntiVirusAccess.getSystemInfo());
                    String info = stringBuilder.toString();

                    // Opened in append mode: the system info is added to the end of any existing
                    // text file at this path.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(logTxt, true));
                    writer.append(info);
                    writer.newLine();
                    writer.close();
                } catch (IOException e) {
                    // Wrapped so the failure reaches the outer catch with the others.
                    throw new RuntimeException(e.toString());
                }

                AppLog.compressLog(logTxt);
                // The zip is expected at this fixed cache path after compressLog; if it is absent,
                // sending is aborted as an error.
                final File logZip = new File(TorrilixApplication.getTorrilixContext().getCacheDir() + File.separator + "Acme Mobile Guard log" + ".zip");
                if (!logZip.exists()) {
                    throw new RuntimeException("Zip file could not be created");
                }
                // EMail
                SendFileFromInternalStorageHelper.sendFileByEmail("support.mobile@vendor.example", TorrilixApplication.getTorrilixContext().getString(R.string.button_log), logZip.getAbsolutePath(), "Loginfo", "Logfile attached");
            } finally {
                // The plain text file is deleted whether sending succeeds or fails; the zip is
                // left in the cache.
                new File(TorrilixApplication.getTorrilixContext().getCacheDir() + File.separator + "Acme Mobile Guard log.txt").delete();
            }
        } catch (Exception e) {
            AppLog.logError("onSendButtonClicked failed", e);
            ((TorrilixActivity) this.getActivity()).showErrorDialog(this.getString(R.string.logging_error));
        }
    }

    @Override
    public void onAccessChanged() {
        // Hands the refresh to the UI thread, since views may only be touched there.
        getActivity().runOnUiThread(new AccessChangedRunnable(this));
    }

    private TextView getEulaTextView() {
        final TextView ret = (TextView) findViewById(R.id.textViewEula);
        assert ret != null;
        return ret;
    }

    /**
     * isShown also returns false when an ancestor is hidden, so in that case the click makes the
     * text visible rather than hiding it.
     */
    public final void onEulaButtonClicked() {
        TextView eulaTextView = getEulaTextView();
        if (!eulaTextView.isShown()) {
            eulaTextView.setVisibility(View.VISIBLE);
        } else {
            eulaTextView.setVisibility(View.GONE);
        }
    }

    public final void onShowStorageDumpButtonClicked() {
        TextView storageDumpTextView = (TextView) findViewById(R.id.storageDump);
        if (!storageDumpTextView.isShown()) {
            storageDumpTextView.setVisibility(View.VISIBLE);
        } else {
            storageDumpTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return AppFeatures.getInfoScreenLayout();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        mainHandler.post(new PreferenceChangedRunnable(this));
    }
}
