/*
 * Supplies the concrete components that the AppBootstrap base asks for, such as fragment classes,
 * a web filter, license and theft-protection objects, a package list, an icon map and the USSD
 * activity. Most factory methods build a new object on each call, but createLicenseMetaProvider
 * returns the shared LicenseManager, which restoreLicenseIfNeeded also works on. onSetupFinished
 * is where the side effects happen: it may register an update callback, then restores the license,
 * runs the subclass hook initializeComponents, and schedules two background checks, in that order.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.torrilix.mobile.security.ussd.UssdBlockScreen;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.elecom.ElecomLicenseCheckTask;
import com.telnolin.android.elecom.ElecomLockInfoScreen;
import com.telnolin.android.elecom.ElecomNewsLetterUpdateCheckTask;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.ussd.StandardUssdActivity;
import com.telnolin.android.endconsumerappcomponents.webfiltering.GoogleSafeBrowsing;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.InfectionList;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseStoreBackend;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AppConfiguration extends AppBootstrap {
    /**
     * Kept for the object's whole life; string lookups, the web filter, the device id, the Wi-Fi
     * check, the URL warning and the license store file all use it.
     */
    public final Context context;

    public AppConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends TorrilixFragment> createHomeFragmentClass() {
        // Returns null, so this class supplies no home fragment class; subclasses may override it.
        return null;
    }

    @Override
    public WebFilter getProtectionSettings() {
        return new GoogleSafeBrowsing(this.context);
    }

    @Override
    public final ActivationCode createLicenseMetaProvider() {
        // Returns the shared instance rather than a new one, so callers see the same license state
        // that restoreLicenseIfNeeded resets and restores.
        return LicenseManager.getInstance();
    }

    @Override
    public final PreferenceBackend createLicenseHolder() {
        return new PreferenceBackend();
    }

    @Override
    public String getAppVariant() {
        return this.context.getString(StringResources.app_name);
    }

    @Override
    public Class<? extends TorrilixFragment> getMainFragmentClass() {
        // getMainFragmentClass and createDefaultFragmentClass both return this screen.
        return ElecomObservationScreen.class;
    }

    @Override
    public final String createStartupLabel() {
        // The startup label is the device id, not display text.
        return DeviceIdentity.getDeviceId(context);
    }

    @Override
    public final InfectionList.InfectionItemFactory createInfectionList() {
        return new InfectionListCallbacks();
    }

    @Override
    public final List<String> createPackageList() {
        // Returns a new copy, so a caller can add to or remove from the list without changing
        // PackageWhitelist.PACKAGES.
        return new ArrayList<>(PackageWhitelist.PACKAGES);
    }

    /**
     * Called from onSetupFinished after restoreLicenseIfNeeded has returned and before the two
     * tasks are scheduled; the license restore thread may still be running at that point.
     */
    public abstract void initializeComponents();

    @Override
    public final void onSetupFinished() {
        // The update callback is registered only while at least one of the two completion flags is
        // still false; once both are true, finishing setup never starts an update from here.
        if (!EndConsumerGuiStorage.SETUP_COMPLETED.get().booleanValue()
                || !InitialisationStorage.INIT_COMPLETED.get().booleanValue()) {
            CallbackDispatcher.getInstance().addCallback(new CallbackDispatcher.Callback() {
                @Override
                public void onReady() {
                    // No update is started if one is already current; on Wi-Fi it starts at once,
                    // otherwise a long toast (duration 1 is Toast.LENGTH_LONG) tells the user and
                    // the skip is logged.
                    if (CommonAppUpdater.getCurrentUpdate() == null) {
                        if (NetworkUtils.isWifiConnected(AppConfiguration.this.context)) {
                            CommonAppUpdater.startUpdate();
                            return;
                        }
                        AppConfiguration appConfiguration = AppConfiguration.this;
                        Toast.makeText(appConfiguration.context, appConfiguration.context.getString(StringResources.update_not_started_wifi_disabled), 1).show();
                        Log.i("Did not start update because there is no Wi-Fi connection");
                    }
                }

                @Override
                public void onSkipped() {
                }

                @Override
                public void onFailed() {
                }
            });
        }
        restoreLicenseIfNeeded();
        initializeComponents();
        // The license check gets the smaller value (5000) and the newsletter check the larger one
        // (25000), so the license check is due first.
        TaskScheduler.schedule(TorrilixApplication.getAppContext(), ElecomLicenseCheckTask.class, 5000L);
        TaskScheduler.schedule(TorrilixApplication.getAppContext(), ElecomNewsLetterUpdateCheckTask.class, 25000L);
    }

    @Override
    public Map<Integer, Integer> createIconMap() {
        // A new map is built on each call, with two entries: key 7 maps to 1 and key 30 maps to 7.
        Map<Integer, Integer> iconMap = new HashMap<>();
        iconMap.put(Integer.valueOf(7), Integer.valueOf(1));
        iconMap.put(Integer.valueOf(30), Integer.valueOf(7));
        return iconMap;
    }

    @Override
    public boolean isProtectionReady() {
        // Showing the URL warning is a side effect of this check, and the result is always true.
        UrlWarningLauncher.showUrlWarning(this.context);
        return true;
    }

    @Override
    public LicenseTextFormatter createPolicyStore() {
        return new LicenseTitleProvider();
    }

    @Override
    public final Class<? extends TorrilixDeviceLocker.InformationActivity> getInformationActivityClass() {
        return ElecomLockInfoScreen.class;
    }

    @Override
    public final TheftProtection createSimProtection() {
        return new DefaultTheftProtection();
    }

    @Override
    public Class<? extends TorrilixFragment> createDefaultFragmentClass() {
        return ElecomObservationScreen.class;
    }

    @Override
    public MainScreenStatusController createRemoteControlStateSource() {
        return new DefaultMainScreenStatusController();
    }

    @Override
    public final Class<? extends StandardUssdActivity> defineUssdActivityClass() {
        return UssdBlockScreen.class;
    }

    // On Android 10 and later, restores the license from the stored license file when none is active.
    public final void restoreLicenseIfNeeded() {
        // All three conditions must hold: API level 29 or higher, an existing license store file,
        // and no license currently held; otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= 29 && TorrilixLicenseStoreBackend.getStoreFile(this.context).exists() && !LicenseManager.getInstance().hasLicense()) {
            // The reset runs on the caller's thread, before the restore thread starts.
            LicenseManager.getInstance().resetLicense();
            // The restore runs on its own thread, so onSetupFinished does not wait for it; a
            // LicensingException is only logged and the restore is not retried.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ActivationCodeLicenseManager.restoreLicense(LicenseManager.getInstance(), DeviceUtils.getKnownCodes(TorrilixApplication.getAppContext()));
                    } catch (LicensingException error) {
                        Log.e("error in license restoring: " + error.toString());
                    }
                }
            }).start();
        }
    }
}
