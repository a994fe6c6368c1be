/*
 * Runs as a started Android service that owns the app's background work. It receives action
 * intents in onStartCommand and routes them in stages: first the upgrade migration, then the
 * forwarder and setup handling, then scheduled tasks, the schedulers and the config actions once
 * setup is complete, and last the scan and remote-admin actions gated by license level. It also
 * reacts to scanner, updater and license callbacks through the listener interfaces it implements.
 * onCreate registers those listeners, starts the schedulers, arms repeating alarms that send
 * actions back here, and resumes an interrupted scan; onDestroy undoes the registrations and stops
 * the schedulers. The three wake locks are shared state: start paths acquire them and the
 * completion callbacks release them.
 */
package com.torrilix.mobile.security.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.fragments.AntiVirusScreen;
import com.torrilix.mobile.security.lockscreen.LockScreen;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.update.DatabaseMetaData;
import com.torrilix.mobile.security.update.UpdateResult;
import com.torrilix.mobile.security.update.Updater;
import com.torrilix.mobile.security.webfiltering.BrowserHistoryObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AccessChangeListener;
import unnamed.AccessChangeListener2;
import unnamed.AccessChangeTask;
import unnamed.AccessController;
import unnamed.AccessLevel;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.DefaultAppState;
import unnamed.DefaultAppStatusChecker;
import unnamed.DeviceAdminManager;
import unnamed.DeviceAlarm;
import unnamed.ElecomForwarder;
import unnamed.ExpiryNotifier;
import unnamed.Infection;
import unnamed.InfectionRegistry;
import unnamed.IgnoreList;
import unnamed.IntentRouter;
import unnamed.LicenseManager;
import unnamed.LocationTracker;
import unnamed.MainScreenListener;
import unnamed.ReminderChecker;
import unnamed.RoamingChecker;
import unnamed.ScanListenerRegistry;
import unnamed.ScanNotifier;
import unnamed.ScanProgress;
import unnamed.ScanScheduler;
import unnamed.ScanType;
import unnamed.ScheduleHelper;
import unnamed.ScheduledTask;
import unnamed.ServiceState;
import unnamed.SetupReset;
import unnamed.SimCardSetup;
import unnamed.SmsSender;
import unnamed.UpdateScheduler;
import unnamed.UpgradeActions;
import unnamed.WakeLock;

/**
 * Implements the callback interfaces through which VirusScanner, Updater and LicenseManager report
 * to this instance once onCreate has added it as a listener to each of them.
 */
public final class TorrilixService extends Service implements 
							MainScreenListener, 
							AccessChangeListener, 
							AccessChangeListener2
{

	/**
	 * Common prefix for the action and extra names below: the fully qualified class name plus a
	 * dot, so each name is scoped to this class.
	 */
	public static final String actionPrefix = TorrilixService.class.getName() + ".";
	
	/**
	 * Intent that instructs the Antivirus Service to schedule an on-demand scan of all installed applications
	 */
	public static final String scanOnDemandAppOnlyIntent = actionPrefix + "scanOnDemandAppOnlyIntent";
	
	/**
	 * Intent that instructs the Antivirus Service to schedule a full antivirus scan
	 */
	public static final String scanOnDemandFullIntent = actionPrefix + "scanOnDemandFullIntent";
	

	/**
	 * Extra key for the Uri of an installed or upgraded package, read by the
	 * scanAppInstallationOrUpgradeIntent branch. Its string value differs from the field name, so
	 * senders must use this constant rather than rebuilding the name.
	 */
	static final String scanAppInstallationIntentExtra = actionPrefix + "scanAppInstallationOrUpgradeIntentExtra";
	
	/**
	 * Extra key for a String array of file paths, read by the scanSdCardModificationIntent branch,
	 * which scans them or queues them onto a running scan.
	 */
	public static final String scanSdCardModificationIntentExtra = actionPrefix + "scanSdCardModificationIntentExtra";
	
	/**
	 * Intent that instructs the Antivirus service to start an on-demand database update.
	 */
	public static final String updateManualIntent = actionPrefix + "updateIntentManual";

	/**
	 * Makes the update scheduler apply its schedule configuration.
	 */
	public static final String applyUpdateScheduleConfigIntent = actionPrefix + "applyUpdateScheduleConfigIntent";

	
	/**
	 * Makes the scan scheduler apply its schedule configuration.
	 */
	public static final String applyScanScheduleConfigIntent = actionPrefix + "applyScanScheduleConfigIntent";

	
	/**
	 * Makes the ELECOM forwarder apply its schedule configuration.
	 */
	public static final String applyElecomForwardScheduleIntent = actionPrefix + "applyElecomForwardScheduleIntent";

	
	/**
	 * Re-evaluates the access state after the protection settings have changed.
	 */
	public static final String applyProtectionChangedConfigIntent = actionPrefix + "applyProtectionChangedConfigIntent";

	
	
	/**
	 * Private action set up in onCreate as a daily repeating alarm. Its branch shows an update
	 * reminder when the signature database is missing or over seven days old, rechecks the license
	 * and may show the expiry reminder.
	 */
	private static final String accessCheckAlarmIntent = actionPrefix + "accessCheckAlarmIntent";
	
	/**
	 * Initiates a manual roaming check.
	 */
	public static final String manualRoamingCheck = actionPrefix + "manualRoamingCheck";
	
	/**
	 * Initiates a check of the GCM connection.
	 */
	public static final String connectionWithGcmCheck = actionPrefix + "connectionWithGcmCheck";
	
	/**
	 * Sends a removal request for an infection
	 */
	public static final String removeIntent = actionPrefix + "removeIntent";
	
	/**
	 * Sends a removal request for all infections
	 */
	public static final String removeAllIntent = actionPrefix + "removeAllIntent";
	
	/**
	 * Extra holding the infection an action refers to.
	 */
	public static final String currentInfection = actionPrefix + "currentInfection";
	/**
	 * Extra holding the e-mail address for a file upload.
	 */
	public static final String uploadEmailAddress = actionPrefix + "uploadEmailAddress";
	/**
	 * Starts location tracking.</br>
	 * Requires origin phone number in {@link #originPhone}
	 */
	public static final String trackLocationIntent = actionPrefix + "trackLocationIntent";
	
	/**
	 * Initiates a remote lock.</br>
	 * Requires origin phone number in {@link #originPhone}</br>
	 */
	public static final String deviceLock =actionPrefix + "deviceLock";
	
	/**
	 * Initiates a wipe out.</br>
	 * Requires origin phone number in {@link #originPhone}</br>
	 */
	public static final String deviceWipe = actionPrefix + "deviceWipe";
	
	/**
	 * Initiates a raise alarm from remote
	 */
	public static final String deviceAlarm = actionPrefix + "deviceAlarm";
	
	/**
	 * Stops playing alarm
	 */
	public static final String deviceAlarmStop = actionPrefix + "deviceAlarmStop";
	
	/**Extra holding the phone number that requested a remote-admin action.
	 * Results of the action are sent back to it.
	 */
	static final String originPhone = actionPrefix + "originPhone";
	
	/**
	 * Handled before the setup gate in onStartCommand: marks setup done, loads both engines and
	 * refreshes browser filtering.
	 */
	public static final String setupCompleted = actionPrefix + "setupCompleted";
	
	/**
	 * Uploads the Infection in the currentInfection extra to the address in uploadEmailAddress via
	 * ScanListenerRegistry; requires completed setup.
	 */
	public static final String uploadFile = actionPrefix + "uploadFile";
	
	/**
	 * Makes the current SIM card the default through SimCardSetup; checked after the setup gate
	 * but before any access-level check.
	 */
	public static final String setCurrentSimCardDefault = actionPrefix + "setCurrentSimCardDefault";


	
	/**
	 * Sent after the application has been upgraded.
	 */
	static final String appUpgrade = actionPrefix + "appUpgrade";
	/**
	 * Is acquired when a scan is started and released when the scan has completed.
	 */
	private final WakeLock wakeLockScan = WakeLock.create(actionPrefix + "wakeLockScan");
	
	/**
	 * Is acquired when an update is started and released when it is cancelled or finished
	 */
	private final WakeLock wakeLockUpdate = WakeLock.create(actionPrefix + "wakeLockUpdate");
	
	/**
	 * Wake lock used by the ELECOM forwarder
	 */
	private final WakeLock wakeLockElecomForwarder = WakeLock.create(actionPrefix + "wakeLockElecomForwarder");

	/**
	 * Receives scan events through ScanListenerRegistry; registered in onCreate and removed in
	 * onDestroy.
	 */
	private final ServiceState serviceState = new ServiceState();
	
	/**
	 * Created on the thread that constructs the service, which for an Android service is the main
	 * thread; onAccessChanged posts AccessChangeTask here so it runs on that thread instead of the
	 * caller's.
	 */
	private final Handler handler = new Handler();

	/**
	 * Enabled or disabled by updateAccessState from the license level and the protection setting,
	 * and disabled again in onDestroy.
	 */
	private final AccessController accessController = new AccessController(this);
	
	/**
	 * Guarded against null at each use, in onCreate before start and in onDestroy before stop.
	 */
	private final ScheduleHelper scheduleHelper = AppFeatures.createScheduleHelper(this);
	
	/**
	 * Shares wakeLockScan with the on-demand scan paths; started in onCreate, told about finished
	 * scans in onScanCompleted, stopped in onDestroy.
	 */
	private final ScanScheduler scanScheduler = new ScanScheduler(this, wakeLockScan);
	
	/**
	 * Shares wakeLockUpdate with the manual update action and receives each UpdateResult in
	 * onUpdateCompleted.
	 */
	private final UpdateScheduler updateScheduler = new UpdateScheduler(this, wakeLockUpdate, 1024);
	
	/**
	 * Gets the first chance at each action other than appUpgrade in onStartCommand, before the
	 * setup gate.
	 */
	private final ElecomForwarder elecomForwarder = new ElecomForwarder(this, wakeLockElecomForwarder);
	
	/**
	 * Raw list of ScheduledTask items: scheduleAlarms gives each one a repeating alarm carrying
	 * its action, and dispatchScheduledAction runs the first task whose action matches an incoming
	 * intent.
	 */
	private final List scheduledTasks = AppFeatures.getScheduledTasks();
	
	@Override
	public final IBinder onBind(Intent intent) {
		// Returning null makes this a started-only service: clients cannot bind, so all
		// communication goes through intents to onStartCommand.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		
		AppLog.info("onCreate");

		/* 
		 * In case that there's still a notification from a previous session make sure it is cancelled.
		 */
		ScanNotifier.getInstance().cancel();
		
		// Prepares the scan-listener state before it is registered with ScanListenerRegistry
		// further down.
		serviceState.initialize();
		
		// Clears an update notification left from an earlier process, the same way the scan
		// notification is cleared above.
		cancelUpdateNotification();
		
		AppLog.initialize();
		
		if (scheduleHelper != null)
			scheduleHelper.start();
		
		// Each of these four registrations has a matching removeListener call in onDestroy.
		VirusScanner.getInstance().addListener(this);
		Updater.getInstance().addListener(this);
		LicenseManager.getInstance().addListener(this);
		ScanListenerRegistry.getInstance().addListener(serviceState);

		// Brings the lock screen back after a service restart when remote admin is available and
		// the device was left locked.
		if (AppFeatures.hasRemoteAdmin() && AppSettings.getInstance().isDeviceLocked())
			LockScreen.activate(this, true);
		
		// The schedulers and the forwarder start before any engine is loaded; each is stopped in
		// onDestroy.
		updateScheduler.start();
		
		scanScheduler.start();
		
		elecomForwarder.start();

		// Before setup this is skipped; the setupCompleted action performs the same engine loading
		// and filtering refresh later.
		if(AppSettings.getInstance().isSetupCompleted()) {
			refreshBrowserHistory();
			BrowserHistoryObserver.loadAntispamEngine();
			VirusScanner.getInstance().loadScanEngine();
		}
		
		// Checks the license on each service start; the daily alarm set up below repeats this
		// check.
		LicenseManager.getInstance().checkLicense();
	
		// Schedules accessCheckAlarmIntent back to this service, first due now. Request code 1
		// with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate, so setting the
		// alarm again replaces the existing one instead of adding another.
		Intent regularCheck = new Intent(this, TorrilixService.class);
		regularCheck.setAction(accessCheckAlarmIntent);
		PendingIntent checkAccessFlow = PendingIntent.getService(this, 1, regularCheck, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC alarms do not wake a sleeping device, and the inexact daily interval lets the system
		// batch delivery.
		am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, checkAccessFlow);
		
		// Adds one repeating alarm per scheduled task; see scheduleAlarms.
		scheduleAlarms();	

        // onScanStarted increments this counter and onScanCompleted zeroes it, so a non-zero value
        // at service creation means the last on-demand or automatic scan did not finish.
        int numberScans = AppSettings.getInstance().getStartedScanCount();
        /* reset the counter after too many interrupted scans */
        if (numberScans >= 3) {
            // Each resumed scan increments the counter again in onScanStarted, so after three
            // starts without a completion (1, 2, 3) the next onCreate clears it and resumes
            // nothing.
            AppSettings.getInstance().setStartedScanCount(0);
            numberScans = 0;
        }
        
		/* restart an on demand scan that was interrupted */
        if (numberScans > 0) {
            // Resumes whichever scan has the newer timestamp: the app-only scan when its timestamp
            // is later, otherwise a full scan, including when the two are equal.
            if (AppSettings.getInstance().getAppScanTimestamp() > AppSettings.getInstance().getFullScanTimestamp()) {
                startOnDemandAppScan();
            } else {
                startOnDemandFullScan();
            }
        }
	}
	
	/**
	 * Protection is on when the user setting is on and either the build offers free protection or
	 * the level is ALL_FEATURES or TRIAL. For example, a NO_ACCESS license still enables it with
	 * free protection, but disables it without.
	 */
	private void updateAccessState() {
		final AccessLevel level = LicenseManager.getInstance().getAccessLevel();
		
		// requires extended access level
		boolean fullLicenseAccess = level == AccessLevel.ALL_FEATURES || level == AccessLevel.TRIAL;
		
		if ((AppFeatures.hasFreeProtection() || fullLicenseAccess) && AppSettings.getInstance().isProtectionEnabled())
			accessController.enable();
		else
			accessController.disable();
	}
	
	/**
	 * Refreshes the access state and starts or stops the browser history filtering,
	 * depending on the access level and the web filtering setting.
	 */
	private void refreshBrowserHistory() {
		// Called from onCreate after setup, from the setupCompleted action and from
		// onAccessChanged; it recomputes access before deciding on filtering.
		ExpiryNotifier.register(this);
		AccessLevel level = LicenseManager.getInstance().getAccessLevel();
		boolean fullLicenseAccess = (level == AccessLevel.ALL_FEATURES) || (level == AccessLevel.TRIAL);
		updateAccessState();
		// Web filtering needs ALL_FEATURES or TRIAL. Unlike updateAccessState, free protection
		// does not count here, so a lower level stops filtering even when the setting is on.
		if (fullLicenseAccess
		    &&	AppSettings.getInstance().isWebFilteringEnabled())
			BrowserHistoryObserver.startFiltering();
		else
			BrowserHistoryObserver.stopFiltering();
	}
	
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// isHandled marks an action as consumed, and setupPending marks one refused by the setup
		// gate so the license-gated stage below skips it.
		boolean isHandled = false;
		boolean setupPending = false;
		
		// A null intent is logged and an intent with no action is ignored; both reach the
		// superclass return at the end. A null intent arrives when the system restarts a sticky
		// service after killing it.
		if (intent == null) {
			AppLog.warn("onStartCommand called with null intent");
		} else if (intent.getAction() == null) {
			// nothing to dispatch
		}
		else {
			final String action = intent.getAction();

			AppLog.info("onStartCommand " + action);
			
			
			// The upgrade action returns early, so it never reaches the other dispatch. It
			// migrates the database using the first matching schema case, renames the license
			// file, runs the feature upgrade actions, then checks whether setup must be redone.
			if (action.equals(appUpgrade)) {
				/*
				 * After an application update convert old preferences and database. 
				 * This is followed by any upgrade actions that might need to be run.
				 */
				AppLog.info("App has been upgraded");
				
				AppLog.info("Converting old preferences and database");
				
				// Oldest schema: creates the infection, blacklist, blacklist_hit and
				// ignored_infection tables, copies the quarantine rows into infection, drops the
				// quarantine, scans and updates tables, then turns the old string preferences into
				// typed settings.
				if (AppLog.isUpgradeFromQuarantineSchema()) {
					final String createInfection = 
							"CREATE TABLE infection(\n" + 
							"Filename VARCHAR(256) PRIMARY KEY,                            \n" +
							"WhenFound TIMESTAMP NOT NULL,                                 \n" +
							"SignatureName VARCHAR(128) NOT NULL,                          \n" +
							"SignatureId INTEGER NOT NULL,                                 \n" +
							"PackageName VARCHAR(256),                                     \n" +
							"Url VARCHAR(256),                                             \n" +
							"Uploaded TIMESTAMP                                            \n" +
							")";

					final String createBlackList =
							"CREATE TABLE blacklist(\n" +
							"Number VARCHAR(128) PRIMARY KEY,                              \n" +
							"NumberAsEnteredByUser VARCHAR(128),                           \n" +
							"InsertionTime TIMESTAMP                                       \n" +
							")";

					final String createBlackListHit =
							"CREATE TABLE blacklist_hit(\n" +
							"_id INTEGER PRIMARY KEY AUTOINCREMENT,                                \n" +
							"Number VARCHAR(128) NOT NULL,                                         \n" +
							"WhenBlocked DATETIME NOT NULL,                                        \n" +
							"FOREIGN KEY(Number) REFERENCES blacklist(Number)                      \n" +
							"ON DELETE CASCADE ON UPDATE CASCADE                                   \n" +
							")";
					
					final String createIgnoredInfection =
							"CREATE TABLE ignored_infection(\n" +
							"Infection VARCHAR(256) PRIMARY KEY,                                           \n" +
							"FOREIGN KEY(Infection) REFERENCES infection                                   \n" +
							"ON DELETE CASCADE ON UPDATE CASCADE                                           \n" +
							")";

					
					AppSettings.getInstance().getDatabase().execute(createInfection);
					AppSettings.getInstance().getDatabase().execute(createBlackList);
					AppSettings.getInstance().getDatabase().execute(createBlackListHit);
					AppSettings.getInstance().getDatabase().execute(createIgnoredInfection);

					// Column mapping: filename to Filename, found_date to WhenFound, virus_name to
					// SignatureName, virus_signature to SignatureId and package_name to
					// PackageName; Url and Uploaded get an empty quoted value.
					AppSettings.getInstance().getDatabase().execute(
							"INSERT INTO infection (Filename, WhenFound, SignatureName, SignatureId, PackageName, Url, Uploaded) " +
							"SELECT filename, found_date, virus_name, virus_signature, package_name, \"\", \"\" FROM quarantine;");

					// The drop runs after the copy, so the rows are already in infection when
					// quarantine goes away.
					AppSettings.getInstance().getDatabase().execute("DROP TABLE quarantine;");
					
					AppSettings.getInstance().getDatabase().execute("DROP TABLE scans;");
					
					AppSettings.getInstance().getDatabase().execute("DROP TABLE updates;");

					// An empty or "0" period turns automatic scans off with interval 0. Any other
					// value enables them, and Long.parseLong stores it as the interval, e.g.
					// "3600000" stores 3600000. A non-numeric value makes parseLong throw
					// NumberFormatException out of onStartCommand.
					final String autoscanPeriod = AppSettings.getInstance().getPreferences().getString("autoscanPeriod", "");
					if (autoscanPeriod.length() == 0 || autoscanPeriod.equals("0"))
					{
						AppSettings.getInstance().putBoolean("automaticScansEnabled", false);
						AppSettings.getInstance().putLong("automaticScansInterval", 0L);
					}
					else {
						AppSettings.getInstance().putBoolean("automaticScansEnabled", true);
						AppSettings.getInstance().putLong("automaticScansInterval", Long.parseLong(autoscanPeriod));
					}
					
					// Empty or "0" selects app-only automatic scans; any other value selects full
					// scans.
					final String scanMethod = AppSettings.getInstance().getPreferences().getString("scanMethod", "");
					if (scanMethod.length() == 0 || scanMethod.equals("0"))
					{
						AppSettings.getInstance().putBoolean("automaticScansMethodFull", false);
					}
					else {
						AppSettings.getInstance().putBoolean("automaticScansMethodFull", true);
					}
					

					// Update settings follow the same rule as the scan period: empty or "0"
					// disables them with interval 0, anything else is parsed as the interval.
					final String autoUpdatePeriod = AppSettings.getInstance().getPreferences().getString("autoUpdatePeriod", "");
					if (autoUpdatePeriod.length() == 0 || autoUpdatePeriod.equals("0"))
					{
						AppSettings.getInstance().putBoolean("automaticUpdatesEnabled", false);
						AppSettings.getInstance().putLong("automaticUpdatesInterval", 0L);
					}
					else {
						AppSettings.getInstance().putBoolean("automaticUpdatesEnabled", true);
						AppSettings.getInstance().putLong("automaticUpdatesInterval", Long.parseLong(autoUpdatePeriod));
					}		

					// one editor, so that the removals are committed
					final SharedPreferences.Editor editor = AppSettings.getInstance().getPreferences().edit();
					// Besides the three converted keys, protectionMethod and licenseAccepted are
					// removed without conversion.
					editor.remove("autoscanPeriod");	
					editor.remove("autoUpdatePeriod");
					editor.remove("scanMethod");
					editor.remove("protectionMethod");
					editor.remove("licenseAccepted");
					


					// commit writes synchronously, so the old keys are gone before the rest of the
					// upgrade runs.
					editor.commit();
				}
				else if (AppLog.isUpgradeFromOldInfectionSchema()) {

					// Middle schema: infection has old column names. Its rows go into a temporary
					// table under the new names, the table is recreated and refilled, and
					// ignored_infection is added. A TEMP table lasts only as long as the database
					// connection.
					final String createTemporaryInfection = 
							"CREATE TEMP TABLE infection_tmp(\n" +
							"Filename VARCHAR(256) PRIMARY KEY,                                                  \n" +
							"WhenFound TIMESTAMP NOT NULL,                                                       \n" +
							"SignatureName VARCHAR(128) NOT NULL,                                                \n" +
							"SignatureId INTEGER NOT NULL,                                                       \n" +
							"PackageName VARCHAR(256),                                                           \n" +
							"Url VARCHAR(256),                                                                   \n" +
							"Uploaded TIMESTAMP                                                                  \n" +
							")";
					
					AppSettings.getInstance().getDatabase().execute(createTemporaryInfection);

					// Column mapping here: FoundDate, VirusName and VirusSignature become
					// WhenFound, SignatureName and SignatureId.
					AppSettings.getInstance().getDatabase().execute(
							"INSERT INTO infection_tmp (Filename, WhenFound, SignatureName, SignatureId, PackageName, Url, Uploaded) " +
						    "SELECT Filename, FoundDate, VirusName, VirusSignature, PackageName, \"\", \"\" FROM infection");
					
					// The old table has to go before CREATE TABLE infection, which fails while the
					// name is still taken.
					AppSettings.getInstance().getDatabase().execute("DROP TABLE infection;");
										
					final String createInfection = 
							"CREATE TABLE infection(\n" + 
							"Filename VARCHAR(256) PRIMARY KEY,                            \n" +
							"WhenFound TIMESTAMP NOT NULL,                                 \n" +
							"SignatureName VARCHAR(128) NOT NULL,                          \n" +
							"SignatureId INTEGER NOT NULL,                                 \n" +
							"PackageName VARCHAR(256),                                     \n" +
							"Url VARCHAR(256),                                             \n" +
							"Uploaded TIMESTAMP                                            \n" +
							")";
					
					AppSettings.getInstance().getDatabase().execute(createInfection);

					AppSettings.getInstance().getDatabase().execute(
							"INSERT INTO infection (Filename, WhenFound, SignatureName, SignatureId, PackageName, Url, Uploaded) " +
							"SELECT Filename, WhenFound, SignatureName, SignatureId, PackageName, Url, Uploaded FROM infection_tmp;");
					
					final String createIgnoredInfection =
							"CREATE TABLE ignored_infection(\n" +
							"Infection VARCHAR(256) PRIMARY KEY,                                           \n" +
							"FOREIGN KEY(Infection) REFERENCES infection                                   \n" +
							"ON DELETE CASCADE ON UPDATE CASCADE                                           \n" +
							")";
					
					AppSettings.getInstance().getDatabase().execute(createIgnoredInfection);
					

					// Unlike the oldest case, an empty period disables scans but keeps an interval
					// of 86400000 ms (one day). A present value, including "0", goes through
					// AppLog.parsePeriod instead of Long.parseLong.
					final String autoscanPeriod = AppSettings.getInstance().getPreferences().getString("autoscanPeriod", "");
					if (autoscanPeriod.length() == 0)
					{
						AppSettings.getInstance().putBoolean("automaticScansEnabled", false);
						AppSettings.getInstance().putLong("automaticScansInterval", 86400000L);
					}
					else {
						AppSettings.getInstance().putBoolean("automaticScansEnabled", true);
						AppSettings.getInstance().putLong("automaticScansInterval", AppLog.parsePeriod(autoscanPeriod));
					}
					
					// The update period is converted with the same rule as the scan period just
					// above.
					final String autoUpdatePeriod = AppSettings.getInstance().getPreferences().getString("autoUpdatePeriod", "");
					if (autoUpdatePeriod.length() == 0)
					{
						AppSettings.getInstance().putBoolean("automaticUpdatesEnabled", false);
						AppSettings.getInstance().putLong("automaticUpdatesInterval", 86400000L);
					}
					else {
						AppSettings.getInstance().putBoolean("automaticUpdatesEnabled", true);
						AppSettings.getInstance().putLong("automaticUpdatesInterval", AppLog.parsePeriod(autoUpdatePeriod));
					}

					// Empty, "0" or "QUICK" in any letter case selects app-only scans, and
					// anything else selects full. If reading the preference throws, for example a
					// ClassCastException when the key holds a non-string value, the catch logs it
					// and falls back to full scans.
					try
					{
						final String scanMethod = AppSettings.getInstance().getPreferences().getString("scanMethod", "");
						if (scanMethod.equalsIgnoreCase("QUICK") || scanMethod.equals("") || scanMethod.equals("0"))
						{
							AppSettings.getInstance().putBoolean("automaticScansMethodFull", false);
						}
						else {
							AppSettings.getInstance().putBoolean("automaticScansMethodFull", true);
						}
					}
					catch (final Exception e)
					{
						AppLog.exception("Error while converting old scan method", e);

						// Assume it's full
						AppSettings.getInstance().putBoolean("automaticScansMethodFull", true);
					}
					

					

					// one editor, so that the removals are committed
					final SharedPreferences.Editor editor = AppSettings.getInstance().getPreferences().edit();
					// Only the three converted keys are removed in this case.
					editor.remove("autoscanPeriod");	
					editor.remove("autoUpdatePeriod");	
					editor.remove("scanMethod");
					
					editor.commit();
				}
				else if(AppLog.isUpgradeWithoutIgnoredInfections()) {
					final String createIgnoredInfection =
						"CREATE TABLE ignored_infection(\n" +
						"Infection VARCHAR(256) PRIMARY KEY,                                           \n" +
						"FOREIGN KEY(Infection) REFERENCES infection                                   \n" +
						"ON DELETE CASCADE ON UPDATE CASCADE                                           \n" +
						")";
					AppSettings.getInstance().getDatabase().execute(createIgnoredInfection);
				}

				// rename license store file
				{
					// Renames licencestore.dat to licensestore.dat in the app data directory if
					// the old file exists. renameTo reports failure by returning false, and the
					// old file then stays in place.
					String base = TorrilixApplication.getContext().getApplicationInfo().dataDir;
					File oldLicenseStore = new File(base + File.separator + "licencestore.dat");
					if(oldLicenseStore.exists()) {
						File newLicenseStore = new File(base + File.separator + "licensestore.dat");
						oldLicenseStore.renameTo(newLicenseStore);
					}
				}
				/*
				 * Perform any upgrade relevant actions
				 */
				final UpgradeActions upgradeActions =
						AppFeatures.getUpgradeActions();
				
				AppLog.info("App has been upgraded, now executing custom actions.");
				// The feature-specific upgrade steps run after the built-in schema and preference
				// migration above.
				upgradeActions.run();
				
				/*-------------------------------------------------
				 * Now sanity check setup
				 *-------------------------------------------------*/
				boolean clearSetup = false;

				// A missing engine library calls SetupReset.onEngineLibraryMissing and skips the
				// other checks, leaving clearSetup false.
				final File engineLibrary = new File(TorrilixApplication.getContext().getApplicationInfo().dataDir + "/as_arm5.so");
				if (!engineLibrary.exists()) {
					SetupReset.onEngineLibraryMissing();
				}

				/*
				 * Check whether USSD was activated but the default application
				 * has changed since then.
				 */
				else if (AppFeatures.hasUssdProtection() && AppSettings.getInstance().isUssdProtectionEnabled()
						&& DefaultAppStatusChecker.getInstance().getState() != DefaultAppState.TORRILIX_IS_DEFAULT) {
					// Setup is reset when USSD protection is on and DefaultAppStatusChecker
					// reports any state other than TORRILIX_IS_DEFAULT.
					clearSetup = true;
					AppLog.info("USSD was activated but is no longer default");
				}

				/*
				 * Check whether remote control was activated but the home screen
				 * is no longer the default.
				 */
				else if (AppFeatures.hasRemoteAdmin()
						&&	(AppSettings.getInstance().isRemoteLockEnabled() ||
							AppSettings.getInstance().isRemoteAlarmEnabled() ||
							AppSettings.getInstance().isRemoteTrackingEnabled() ||
							AppSettings.getInstance().isRemoteTrackingEnabled()) &&
								LockScreen.getDefaultAppChecker().getState() != DefaultAppState.TORRILIX_IS_DEFAULT)
				{
					// The reset is also forced when a remote lock, alarm or tracking setting is on
					// but the lock screen's checker no longer reports TORRILIX_IS_DEFAULT.
					clearSetup = true;
					AppLog.info("Remote control was activated but home screen is no longer default");
				}								

				
				// The reset clears the setup flags, marks setup as required and restarts setup
				// through SetupReset.
				if (clearSetup) {
					AppLog.info("Resetting setup flags");
					
					AppSettings.getInstance().resetSetupFlags();
					
					AppSettings.getInstance().setSetupRequired(true);
					
					SetupReset.restartSetup();
				}
				
				// Returns here so the upgrade intent does not reach the general dispatch below.
				return super.onStartCommand(intent, flags, startId);
			}
			
			// The forwarder, its schedule action and setupCompleted are handled before the setup
			// gate, so they work before setup is finished.
			if (elecomForwarder.handleAction(intent.getAction())) {
				isHandled = true;
			}
			else if (intent.getAction().equals(applyElecomForwardScheduleIntent)) {
				elecomForwarder.applySchedule();
				isHandled = true;
			}
			else if (intent.getAction().equals(setupCompleted)) {	
				
				AppLog.info("Setup completed");
			
				
				// After completeSetup and setSetupRequired(false), later intents pass the
				// isSetupCompleted gate below.
				AppSettings.getInstance().completeSetup();
				
				AppSettings.getInstance().setSetupRequired(false);
				
				BrowserHistoryObserver.loadAntispamEngine();
				
				VirusScanner.getInstance().loadScanEngine();
				
				refreshBrowserHistory();
				
				isHandled = true;
			}
			
			// Actions not yet handled and not refused by setup go through a first-match chain:
			// scheduled tasks, the scan and update schedulers, the expiry reminder, then the
			// explicit actions.
			if (isHandled) {
				// Already done
			}
			else if (!AppSettings.getInstance().isSetupCompleted()) {
				// Actions that arrive before setup are logged and dropped; nothing here stores
				// them for later.
				final String s = "onStartCommand " + action + " called before original setup was completed";
				AppLog.warn(s);
				setupPending = true;
			}
			/*
			 * Queued commands above here are to be run regardless of setup completed status.
			 */
			else if (dispatchScheduledAction(intent))
			{
				isHandled = true;
			}
			else if (scanScheduler.handleAction(intent.getAction())) {
				// Already processed
				isHandled = true;
			}
			else if (updateScheduler.handleAction(intent.getAction())) {
				// Already processed
				isHandled = true;
			}
			else if (ExpiryNotifier.isExpiryReminder(intent)) {
				final Calendar expiryDate = LicenseManager.getInstance().getExpiryDate();
				assert expiryDate != null;
				
				final Calendar now = Calendar.getInstance();
				// daysBetween rounds partial days up, so an expiry 2.5 days from now gives 3 days
				// left.
				int daysLeft = daysBetween(now, expiryDate);
				
				Class screen;
				
				// A feature-specific expiry screen replaces AntiVirusScreen as the notification
				// target when AppFeatures supplies one.
				if(AppFeatures.getLicenseExpiryScreen() != null)
					screen = AppFeatures.getLicenseExpiryScreen();
				else
					screen = AntiVirusScreen.class;
				
				// The days-left string is formatted with daysLeft as its argument and shown under
				// the expires-soon text.
				final String prefix = getString(R.string.license_expires_soon);
				final String suffix = String.format(getString(R.string.license_days_left), daysLeft);
				IntentRouter.showNotification(R.id.license_expiry_notification,
						prefix,
						suffix,
						R.drawable.notify_error,
						screen,
						1);
				
				isHandled = true;
			}
			else if (intent.getAction().equals(accessCheckAlarmIntent)) {
				boolean hasOldDatabase = false;
				
				final DatabaseMetaData database = Updater.getInstance().getDatabaseMetaData();
				// A missing database counts as old. Otherwise the age is now minus the database
				// date, logged in whole days by integer division: an age of 10 days and 5 hours
				// logs 10.
				if (database != null) {
					final long time = database.getDate().getTimeInMillis();
					final long diff = System.currentTimeMillis() - time;
					AppLog.info("Database is " + diff / 1000 / 60 / 60/ 24 + " days old");
					// older than seven days
					hasOldDatabase = diff > 604800000L;
				}
				else
					hasOldDatabase = true;
				
				if (hasOldDatabase) {
					IntentRouter.showNotification(R.id.update_reminder_notification,
							TorrilixApplication.getContext().getString(R.string.notification_update_reminder_title),
							TorrilixApplication.getContext().getString(R.string.notification_update_reminder_message),
							R.drawable.notify_error,
							AntiVirusScreen.class,
							7);
				}
				
				// This daily path also rechecks the license and shows the expiry reminder when
				// ReminderChecker says one is due.
				LicenseManager.getInstance().checkLicense();
				if(ReminderChecker.getInstance().isReminderDue())
					ExpiryNotifier.getInstance().showReminder();			
				
				isHandled = true;
			}
			else if (intent.getAction().equals(updateManualIntent)) {
				// The update wake lock is acquired before the update starts. onUpdateCompleted
				// releases it, or onInfectedRescanCompleted does when a scan follows a database
				// update.
				wakeLockUpdate.acquire();
				
				Updater.getInstance().start(128);
				
				isHandled = true;
			}
			else if (intent.getAction().equals(applyScanScheduleConfigIntent)) {
				scanScheduler.applySchedule();
				
				isHandled = true;
			}
			else if (intent.getAction().equals(applyUpdateScheduleConfigIntent)) {
				updateScheduler.applySchedule();
				
				isHandled = true;
			}
			else if (intent.getAction().equals(applyProtectionChangedConfigIntent))
			{
				updateAccessState();
				
				isHandled = true;
			}
			else if (intent.getAction().equals(uploadFile)) {
				// The Infection is read as a Parcelable under currentInfection, the same key that
				// removeIntent uses.
				Infection file = (Infection) intent.getParcelableExtra(currentInfection);
				String email = intent.getStringExtra(uploadEmailAddress);
				ScanListenerRegistry.getInstance().uploadInfection(file, email);
				
				isHandled = true;
			}
			else if (intent.getAction().equals(setCurrentSimCardDefault)) {
				assert AppFeatures.hasRemoteAdmin();

				SimCardSetup.setCurrentSimCardDefault();				
				isHandled = true;
			}
			
			// Second dispatch stage: skipped for handled or setup-pending actions. Under NO_ACCESS
			// each remaining action is marked handled and dropped, so it is not logged as unknown.
			if (isHandled || setupPending) {
				// already done, or setup not completed yet
			}
			else if (LicenseManager.getInstance().getAccessLevel() == AccessLevel.NO_ACCESS) {
				// no access: ignore
				isHandled = true;
			}
			else if (intent.getAction().equals(scanOnDemandAppOnlyIntent)) {
				startOnDemandAppScan();
				isHandled = true;
			}
			else if (intent.getAction().equals(scanOnDemandFullIntent)) {
				startOnDemandFullScan();
				isHandled = true;
			}
			else if (intent.getAction().equals("scanAppInstallationOrUpgradeIntent")) {
				final android.os.Bundle extras = intent.getExtras();
				// While a scan runs, the package Uri is queued with addInfectedPackage instead of
				// starting a second scan. If startUriScan returns false, the wake lock is released
				// at once because no scan started.
				final Uri uri = extras.getParcelable(scanAppInstallationIntentExtra);
				
				if (!VirusScanner.getInstance().isScanning()) {
					wakeLockScan.acquire();
					if (!VirusScanner.getInstance().startUriScan(uri))
						wakeLockScan.release();
				} else {
					VirusScanner.getInstance().addInfectedPackage(uri);
					AppLog.info("App " + uri.toString() + " was installed or upgraded during a running scan of type " + VirusScanner.getInstance().getScanType());
				}				
				isHandled = true;
			}
			else if (intent.getAction().equals("scanSdCardModificationIntent")) {
				final String[] files = intent.getStringArrayExtra(scanSdCardModificationIntentExtra);
				// The paths are copied into an ArrayList for startListScan or addInfectedFiles;
				// without the extra, files is null and files.length throws.
				ArrayList<String> toScan = new ArrayList<String>(files.length);
				Collections.addAll(toScan, files);
				
				if (!VirusScanner.getInstance().isScanning()) {
					wakeLockScan.acquire();
					if (!VirusScanner.getInstance().startListScan(toScan))
						wakeLockScan.release();
				} else {
					VirusScanner.getInstance().addInfectedFiles(toScan);
					AppLog.info("The SD card was modified during a running scan of type " + VirusScanner.getInstance().getScanType());
				}				
				isHandled = true;
			}
			else if (intent.getAction().equals(removeIntent)) {
				// Passes the infection to IgnoreList.remove; removeAllIntent below calls
				// IgnoreList.removeAll instead.
				Infection infection = (Infection)intent.getParcelableExtra(currentInfection);	
				IgnoreList.remove(infection);
				isHandled = true;
			}
			else if (intent.getAction().equals(removeAllIntent)) {
				IgnoreList.removeAll();
				isHandled = true;
			}
			else {
				// Third stage: the remaining remote-admin, roaming and GCM actions need
				// ALL_FEATURES or TRIAL; below that they are marked handled and dropped without a
				// reply.
				final AccessLevel level = LicenseManager.getInstance().getAccessLevel();
				if (level != AccessLevel.ALL_FEATURES && level != AccessLevel.TRIAL) {
					// the remaining actions require extended access level
					isHandled = true;
				}
				else if (intent.getAction().equals(SimCardSetup.ACTION_LOCK_SCREEN)) {
					assert AppFeatures.hasRemoteAdmin();
					
					LockScreen.show(this);
					isHandled = true;
				}
				else if (intent.getAction().equals(trackLocationIntent)) {
					assert AppFeatures.hasRemoteAdmin();
					
					// The requesting number gets an SMS reply either way: LocationTracker starts
					// when tracking is enabled, otherwise a not-activated message is sent.
					String phoneNumber = intent.getStringExtra(originPhone);
					assert phoneNumber != null;
					
					if(AppSettings.getInstance().isRemoteTrackingEnabled()) {
						LocationTracker tracker = new LocationTracker(phoneNumber);
						tracker.start();
					} else {
						SmsSender.send(phoneNumber, (String) getText(R.string.prefs_radmin_track_not_activated), true);
					}
					
					isHandled = true;
				}
				else if (intent.getAction().equals(deviceLock)) {
					assert AppFeatures.hasRemoteAdmin();
					
					String phoneNumber = intent.getStringExtra(originPhone);
					// Stores the requesting number as the remote-admin phone first. Locking needs
					// both the remote-lock setting and TORRILIX_IS_DEFAULT from the lock screen's
					// checker, and the confirming SMS goes out before the lock screen appears.
					AppSettings.getInstance().setRemoteAdminPhone(phoneNumber);

					if(AppSettings.getInstance().isRemoteLockEnabled() && LockScreen.getDefaultAppChecker().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT)) {
						SmsSender.send(phoneNumber, (String) getText(R.string.prefs_radmin_lock_is_performed), true);
						LockScreen.show(this);
					} else {
						SmsSender.send(phoneNumber, (String) getText(R.string.prefs_radmin_lock_not_activated), true);
					}
					
					isHandled = true;
				}
				else if (intent.getAction().equals(deviceWipe)) {
					assert AppFeatures.hasRemoteAdmin();
					
					// Wiping needs an active device admin and the remote-wipe setting; the
					// confirming SMS is sent before AppLog.wipeDevice.
					String phoneNumber = intent.getStringExtra(originPhone);

					if(DeviceAdminManager.getInstance().isAdminActive() && AppSettings.getInstance().isRemoteWipeEnabled()) {
						SmsSender.send(phoneNumber, (String) getText(R.string.prefs_radmin_wipeout_is_performed), true);
						AppLog.wipeDevice();
					} else {
						SmsSender.send(phoneNumber, (String) getText(R.string.prefs_radmin_wipeout_not_activated), true);
					}

					isHandled = true;
				}
				else if (intent.getAction().equals(deviceAlarm)) {
					assert AppFeatures.hasRemoteAdmin();
					
					String phoneNumber = intent.getStringExtra(originPhone);
					AppSettings.getInstance().setRemoteAdminPhone(phoneNumber);
					
					// A running alarm is reported as raised without restarting it. Otherwise it
					// starts only with the remote-alarm setting on and the default-app check
					// passing, and the lock screen is shown along with it.
					if(DeviceAlarm.getInstance().isRunning()) {
						SmsSender.send(phoneNumber, (String)getText(R.string.prefs_radmin_alarm_raised), true);
						AppLog.info("Alarm is already turned on.");
					}

					else if(AppSettings.getInstance().isRemoteAlarmEnabled() && LockScreen.getDefaultAppChecker().getState().equals(DefaultAppState.TORRILIX_IS_DEFAULT)){
						DeviceAlarm.getInstance().start();
						LockScreen.show(this);
						SmsSender.send(phoneNumber, (String)getText(R.string.prefs_radmin_alarm_raised), true);

					}
					else{
						SmsSender.send(phoneNumber, (String)getText(R.string.prefs_radmin_alarm_failed), true);

					}
					
					isHandled = true;
				}
				else if (intent.getAction().equals(deviceAlarmStop)) {
					assert AppFeatures.hasRemoteAdmin();

					// Stops the alarm without sending any SMS.
					DeviceAlarm.getInstance().stop();
					
					isHandled = true;
				}
				else if (intent.getAction().equals(manualRoamingCheck)) {
					assert AppFeatures.hasRoamingCheck();
					       RoamingChecker.checkRoaming();
					       isHandled=true;
				}
				else if (intent.getAction().equals(connectionWithGcmCheck)) {
					// When GCM is available and connected, the roaming checker is told and the
					// time is stored. Otherwise a warning appears only if the last stored success
					// is older than 27 days: 30 days ago triggers it, 20 days ago does not.
					if (AppLog.isGcmAvailable(getApplicationContext()) && AppLog.isGcmConnected(getApplicationContext())) {
						RoamingChecker.onConnectionAvailable();
						AppSettings.getInstance().setLastGcmConnectionTime((new Date()).getTime());
					}
					else {
						Date oldConnection = new Date(System.currentTimeMillis() - 27L * 24 * 60 * 60 * 1000);
						Date lastConnectionDate = new Date(AppSettings.getInstance().getLastGcmConnectionTime());
						if (lastConnectionDate.before(oldConnection)) {
							//Setze Warnung wenn letzte erfolgreiche Verbindung mehr als 27 Tage her ist
							RoamingChecker.showConnectionWarning();
						}
					}
					isHandled = true;
				}
				else {
					// Leaves isHandled false so the action is logged as unknown below.
					isHandled = false;
				}
			}
			
			// Actions refused by the setup gate also reach this warning, because setupPending does
			// not set isHandled.
			if (isHandled == false)
				AppLog.warn("Unknown action " + action);
		}
				
		// For a plain Service the superclass returns START_STICKY, so the system may restart the
		// service after killing it and deliver a null intent.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Dispatches the actions of the scheduled tasks
	 * @param intent the intent whose action is dispatched
	 * @return true if action has been found
	 */
	private boolean dispatchScheduledAction(Intent intent) {
		// Searches in list order and runs the first task whose action equals the intent's action;
		// later tasks with the same action never run.
		Iterator iter = scheduledTasks.iterator();
		while(iter.hasNext()) {
			ScheduledTask task = (ScheduledTask) iter.next();
			if(intent.getAction().equals(task.getAction())) {
				task.run();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param start The start date
	 * @param end The date at which to stop
	 * @return The number of days between start and end
	 */
	private static int daysBetween(Calendar start, Calendar end) {
		// Steps a copy of start forward one calendar day at a time until it is no longer before
		// end. Partial days round up and an end at or before start gives 0, e.g. Monday 10:00 to
		// Wednesday 09:00 gives 2. Cloning leaves the caller's Calendar unchanged.
		Calendar date = (Calendar)start.clone();
		int days = 0;
		while (date.before(end)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		}
		return days;
	}
	
	/**
	 * This method should be called in order to start a quick scan of installed apps
	 */
	private void startOnDemandAppScan()
	{
		// The scan wake lock is held until onScanCompleted releases it; if the scanner refuses to
		// start, it is released at once so it is not held with no scan running.
		wakeLockScan.acquire();
		if (!VirusScanner.getInstance().startInstalledAppsQuickScan())
			wakeLockScan.release();
	}
	
	/**
	 * This method should be called in order to start a full scan
	 */
	private void startOnDemandFullScan()
	{
		// Same acquire-then-release-on-refusal pattern as the app-only scan above.
		wakeLockScan.acquire();
		if (!VirusScanner.getInstance().startFullScan())
			wakeLockScan.release();
	}
	
	/**
	 * Registers alarms that will notify the service when certain actions should take place
	 */
	private void scheduleAlarms() {
		// Each task uses its own request code, and FLAG_UPDATE_CURRENT makes a later onCreate
		// replace that task's alarm. The first delivery is due immediately, so each task's action
		// arrives right after service creation.
		Iterator iter = scheduledTasks.iterator();
		while(iter.hasNext()) {
			ScheduledTask task = (ScheduledTask) iter.next();
			
			Intent regularCheck = new Intent(this, TorrilixService.class);
			regularCheck.setAction(task.getAction());
			PendingIntent checkAccessFlow = PendingIntent.getService(this, task.getRequestCode(), regularCheck, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.setInexactRepeating(AlarmManager.RTC, 
					System.currentTimeMillis(), 
					task.getInterval(), 
					checkAccessFlow);
		}
	}
	
	@Override
	public final void onScanStarted() {
		// Rescans of previously found infections show no scan notification. The four on-demand and
		// automatic types increment the counter that onCreate uses to resume interrupted scans.
		if (VirusScanner.getInstance().getScanType() != ScanType.RESCAN_PREVIOUSLY_FOUND_INFECTIONS)
			ScanNotifier.getInstance().showScanStarted();
		
		if (VirusScanner.getInstance().getScanType() == ScanType.ON_DEMAND_APP_ONLY
				|| VirusScanner.getInstance().getScanType() == ScanType.ON_DEMAND_FULL
				|| VirusScanner.getInstance().getScanType() == ScanType.AUTOMATIC_APP_ONLY
				|| VirusScanner.getInstance().getScanType() == ScanType.AUTOMATIC_FULL) {
			AppSettings.getInstance().setStartedScanCount(AppSettings.getInstance().getStartedScanCount() + 1);
		}
	}
	
	@Override
	public final void onScanProgress() {
		// The notification is updated only when the scanner has a progress state and the scan is
		// not a rescan, matching onScanStarted.
		ScanProgress scanState = VirusScanner.getInstance().getScanState();
		if (scanState != null && VirusScanner.getInstance().getScanType() != ScanType.RESCAN_PREVIOUSLY_FOUND_INFECTIONS) {
			ScanNotifier.getInstance().update(scanState);
		}
	}

	@Override
	public final void onVirusFound() {
		// Opens InfectionFoundScreen with this service as context on each virus-found callback.
		InfectionFoundScreen.start(this);
	}

	@Override
	public final void onVirusRemoved() {}

	@Override
	public final void onIgnoreListModified() {}

	@Override
	public final void onScanCompleted() {

		// Releases the wakeLockScan acquired by the scan start paths, and zeroes the counter so
		// the next onCreate does not resume a finished scan.
		scanScheduler.onScanCompleted();		
		ScanNotifier.getInstance().cancel();
		wakeLockScan.release();
		
		AppSettings.getInstance().setStartedScanCount(0);
	}
	
	/**
	 * Called when the rescan of previously found infections has completed.
	 */
	@Override
	public final void onInfectedRescanCompleted() {
		AppLog.info("onInfectedRescanCompleted");
		// Releases wakeLockUpdate, which onUpdateCompleted keeps held when it starts a scan after
		// a database update.
		wakeLockUpdate.release();
		ScanNotifier.getInstance().cancel();
	}
	
	@Override
	public final void onUpdateStarted() {
		// This notification is cancelled in onUpdateCompleted and again in onCreate through
		// cancelUpdateNotification.
		IntentRouter.showNotification(R.id.update_notification,
				TorrilixApplication.getContext().getString(R.string.notification_update_ticker),
				TorrilixApplication.getContext().getString(R.string.notification_update_message),
				R.drawable.notify_update,
				AntiVirusScreen.class,
				4);
	}

	private static void cancelUpdateNotification()
	{
		NotificationManager mgr = (NotificationManager) TorrilixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels by the same R.id.update_notification id that onUpdateStarted shows.
		mgr.cancel(R.id.update_notification);
	}
	
	@Override
	public final void onUpdateProgress() {}

	@Override
	public final void onUpdateCompleted(UpdateResult result) {
		// When either engine was updated after setup, the process ends with System.exit(0), after
		// setting a restart-pending flag if an activity is shown. None of the code below runs in
		// that case.
		boolean shouldRestart = result.wasAntispamEngineUpdated() || result.wasScanEngineUpdated();
		if(AppSettings.getInstance().isSetupCompleted() && shouldRestart) {
			if (TorrilixActivity.isAnyShown()) {
				AppSettings.getInstance().setRestartPending(true);
			}
			
			AppLog.info("Restarting process");
			System.exit(0);
		}

		// The scheduler sees every result, failed and cancelled ones included, before the wake
		// lock handling below.
		updateScheduler.onUpdateCompleted(result);
		
		cancelUpdateNotification();
		
		// Each path below releases wakeLockUpdate except one: a successful database update with
		// stored infections whose full scan starts. onInfectedRescanCompleted releases it then.
		if (result.hasFailed() || result.wasCancelled()) {
			wakeLockUpdate.release();
		} else {
		    NotificationManager mgr = (NotificationManager) TorrilixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		    // A successful update clears the stale-database reminder shown by the daily access
		    // check.
		    mgr.cancel(R.id.update_reminder_notification);
			
			if (AppFeatures.hasApkUpdates() && result.hasApkUpdate()) {
				/*
				 * Build notification
				 */
				if(result.getApkUpdateLink() == null) {
					AppLog.error("Apk update link is null, no parsing error!");
				}else if(AppSettings.getInstance().isSetupCompleted()) {
					AppLog.info("apk update found, link: " + result.getApkUpdateLink());

					// The notification opens the link through ACTION_VIEW with CATEGORY_BROWSABLE,
					// so a browser handles it.
					Intent updateLink = new Intent(Intent.ACTION_VIEW);
					updateLink.addCategory(Intent.CATEGORY_BROWSABLE);
					updateLink.setData(Uri.parse(result.getApkUpdateLink()));
					
					IntentRouter.showIntentNotification(R.id.apk_update_available_notification,
							getString(R.string.notification_apk_update_available_header),
							getString(R.string.notification_apk_update_available_body), 
							R.drawable.notify_update,
							updateLink,
							5);
				}else {
					AppLog.info("apk update found, but setup not completed yet.");
				}
			}
			
			if (result.wasDatabaseUpdated()) {
				// The infection registry is reloaded, and a full scan starts when it holds at
				// least one entry.
				InfectionRegistry.load();
				if (InfectionRegistry.getCount() > 0) {
					if (!VirusScanner.getInstance().startFullScan()) {
						AppLog.error("Could not rescan infections");
						wakeLockUpdate.release();
					}
				} else
					wakeLockUpdate.release();
			} else
				wakeLockUpdate.release();
		}
	}
	
	@Override
	public final void onDestroy() {
		AppLog.info("onDestroy");
		
		// Teardown mirrors onCreate: access is disabled, the helper, schedulers and forwarder
		// stop, and all four listener registrations are removed before super.onDestroy.
		accessController.disable();
		
		if (scheduleHelper != null)
			scheduleHelper.stop();
		
		scanScheduler.stop();

		updateScheduler.stop();
		
		elecomForwarder.stop();
		
		VirusScanner.getInstance().removeListener(this);
		Updater.getInstance().removeListener(this);
		LicenseManager.getInstance().removeListener(this);
		ScanListenerRegistry.getInstance().removeListener(serviceState);
		
		super.onDestroy();
	}

	@Override
	public final void onAccessChanged() {
		/*
		 * Handle the access change on the service's handler.
		 */
		handler.post(new AccessChangeTask(this));
		// AccessChangeTask runs later on the handler's thread, but browser filtering is refreshed
		// right away on the calling thread when setup is complete.
		if(AppSettings.getInstance().isSetupCompleted())
			refreshBrowserHistory();
	}

	@Override
	public final boolean activeOnlyAfterInitialUpdate() {
		return true;
	}

}
