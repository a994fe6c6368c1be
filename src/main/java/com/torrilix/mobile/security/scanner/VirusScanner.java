/*
 * Singleton front end to the native scan engine: it lets one scan job run at a time, tracks that
 * job's progress and type, and tells listeners about changes by posting tasks through a
 * dispatcher. A non-null scanState means a scan is running. It is set by tryBeginScan and cleared
 * by resetScanState. Reported infections go to the infection registry. A flush runnable is posted
 * to the main-thread handler after a delay of 1 to 2 seconds, and a flag stops it from being
 * posted twice. Files and packages queued during a scan collect in a pending set, which
 * restartScan drains into a follow-up rescan.
 */
package com.torrilix.mobile.security.scanner;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torrilix.mobile.security.update.ScanEngineMetaData;
import com.torrilix.mobile.security.update.Updater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AppLog;
import unnamed.AccessChangeListener2;
import unnamed.FlushInfectionsTask;
import unnamed.ClearInfectionsTask;
import unnamed.FullScanJob;
import unnamed.InfectionEntry;
import unnamed.InfectionRegistry;
import unnamed.InfectionType;
import unnamed.InstalledAppsScanJob;
import unnamed.ListRescanJob;
import unnamed.ListScanJob;
import unnamed.ListenerDispatcher;
import unnamed.NotifyScanStateTask;
import unnamed.RestartScanTask;
import unnamed.ScanJob;
import unnamed.ScanProgress;
import unnamed.ScanStartedTask;
import unnamed.ScanType;
import unnamed.StatusChangedTask;
import unnamed.StorageScanJob;
import unnamed.UriScanJob;

/**
 * A central point to access the underlying native scanning engine.
 */
public final class VirusScanner
{
	private final static VirusScanner INSTANCE = new VirusScanner();

	/**
	 * Filled lazily by loadScanEngine, and only after the native engine has loaded.
	 */
	private ScanEngineMetaData scanEngineMetaData = null;

	private ScanProgress scanState = null;

	private final ListenerDispatcher listeners = new ListenerDispatcher();

	/**
	 * Kept so that cancelScan can cancel the job and then tell whether restartScan replaced it.
	 */
	private ScanJob currentScan = null;

	private ScanType scanType = null;

	/**
	 * Entries queued while a scan runs. They are emptied only by drainPendingInfections, which
	 * restartScan calls.
	 */
	private final Set pendingInfections = new HashSet();

	/**
	 * Bound to the main looper, so the flush and clear runnables run on the UI thread whichever
	 * thread scheduled them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean flushScheduled = false;

	private boolean clearScheduled = false;

	public static ListenerDispatcher getListeners(VirusScanner scanner)
	{
		return scanner.listeners;
	}

	// The flag is always cleared, whatever value is passed.
	public static void resetFlushScheduled(VirusScanner scanner, boolean scheduled)
	{
		scanner.setFlushScheduled(false);
	}

	// The flag is always cleared, whatever value is passed.
	public static void resetClearScheduled(VirusScanner scanner, boolean scheduled)
	{
		scanner.setClearScheduled(false);
	}

	private synchronized void resetScanState()
	{
		scanType = null;
		scanState = null;
	}

	private synchronized void setScanType(ScanType newValue)
	{
		scanType = newValue;
	}

	/**
	 * The check and the set happen under the same lock, so when two callers race, only one sees
	 * null and gets to start a scan.
	 */
	private synchronized boolean tryBeginScan()
	{
		if (scanState != null)
		{
			AppLog.e("Cannot start scan because another scan is running already");
			return false;
		}

		scanState = ScanProgress.STARTING;

		return true;
	}

	/**
	 * The scan state is claimed before the job starts. A second start request while STARTING or
	 * running is refused and returns false, without touching currentScan.
	 */
	private boolean startScan(final ScanJob scanJob)
	{
		assert (scanJob != null);

		final ScanType scanType = scanJob.getScanType();
		assert (scanType != null);

		AppLog.e("Attempting to start scan of type " + scanType.name());

		if (tryBeginScan())
		{
			setScanType(scanType);
			listeners.post(new ScanStartedTask(this));
			currentScan = scanJob;
			currentScan.start(null);
			return true;
		}
		AppLog.f("Attempt failed");
		return false;
	}

	public final synchronized boolean hasPendingInfections()
	{
		return !pendingInfections.isEmpty();
	}

	public final synchronized void restartScan()
	{
		// Records whether the scan that just ended was itself a rescan of earlier findings, before
		// resetScanState clears the type.
		boolean scanStarted = getScanType() == ScanType.RESCAN_PREVIOUSLY_FOUND_INFECTIONS;

		resetScanState();

		listeners.post(new RestartScanTask(this, scanStarted));

		// Runs after the state is reset, so tryBeginScan inside startScan succeeds. The lock on
		// this object is re-entrant, so the nested synchronized calls do not block.
		final List pendingFiles = drainPendingInfections();
		if (!pendingFiles.isEmpty())
		{
			AppLog.e(
					"Apps were installed/upgraded or files were added during the last scan, scanning them now...");

			startScan(new ListRescanJob(pendingFiles));
		}
	}

	public final synchronized void setScanState(final ScanProgress newState)
	{
		scanState = newState;
		listeners.post(new NotifyScanStateTask(this));
	}

	private synchronized boolean isFlushScheduled()
	{
		return flushScheduled;
	}

	private synchronized void setFlushScheduled(boolean scheduled)
	{
		flushScheduled = scheduled;
	}

	private synchronized boolean isClearScheduled()
	{
		return clearScheduled;
	}

	private synchronized void setClearScheduled(boolean scheduled)
	{
		clearScheduled = scheduled;
	}

	private static long jitterDelay()
	{
		final int minTime = 1000;
		final int maxDelta = 1000;

		// Uses the milliseconds of the current time as cheap jitter, giving 1000 to 1999 ms. For
		// example, a clock reading ending in 437 yields 1437 ms.
		return ((Calendar.getInstance().getTimeInMillis() % maxDelta) + minTime);
	}

	/**
	 * Default constructor.
	 */
	private VirusScanner()
	{
	}

	/**
	 * Initialized in textual order with the other fields, before the constructor body runs, and
	 * shares this instance with the task.
	 */
	private final Runnable flushRunnable = new FlushInfectionsTask(this);

	public final void reportInfection(String files, String packageName, int messageId,
			String replacementName, String threatIds)
	{
		// Ignored files are only logged. Everything else is recorded at once, while the flush is
		// deferred.
		if (!InfectionRegistry.getInstance().isIgnored(files))
		{
			InfectionRegistry.getInstance().record(files, packageName, messageId, replacementName, threatIds);
			synchronized (this)
			{
				// While the flag is set, further reports share the flush already posted. The flag
				// stays set until resetFlushScheduled clears it.
				if (!isFlushScheduled())
				{
					handler.postDelayed(flushRunnable, jitterDelay());
					setFlushScheduled(true);
				}
			}
		}
		else
		{
			AppLog.e("Infected file " + files + " ignored by user");
		}
	}

	private final Runnable clearRunnable = new ClearInfectionsTask(this);

	public final void scheduleClear()
	{
		// Same one-shot scheduling as the flush, but the check and the set take the lock
		// separately rather than inside one synchronized block.
		if (!isClearScheduled())
		{
			handler.postDelayed(clearRunnable, jitterDelay());
			setClearScheduled(true);
		}
	}

	public final void notifyStatusChanged()
	{
		listeners.post(new StatusChangedTask(this));
	}

	public final synchronized List drainPendingInfections()
	{
		// Copies and then clears under one lock, so an entry added concurrently lands either in
		// this batch or in the next one, never in neither. Returns an empty list when nothing is
		// pending.
		final List result = new ArrayList(pendingInfections);
		pendingInfections.clear();
		return result;
	}

	public static VirusScanner getInstance()
	{
		return INSTANCE;
	}

	public final void loadScanEngine()
	{
		if (!loadScanEngineImmediatelyImpl())
		{
			AppLog.f("Immediate loading of scan engine failed");
			return;
		}

		// Metadata is fetched from the updater only once. Later calls keep the cached value even
		// if the engine is reloaded.
		if (scanEngineMetaData == null)
		{
			Updater updater = Updater.getInstance();
			scanEngineMetaData = updater.getScanEngineMetaData();
		}
	}

	public final ScanEngineMetaData getScanEngineMetaData()
	{
		return scanEngineMetaData;
	}

	public static ScanResult scanFile(final String fileName)
	{
		assert (fileName != null);

		return scanFileImpl(fileName);
	}

	/**
	 * Registers a listener.
	 */
	public final void addListener(final AccessChangeListener2 listener)
	{
		assert (listener != null);

		listeners.addListener(listener);
	}

	/**
	 * Unregisters a listener.
	 */
	public final void removeListener(final AccessChangeListener2 listener)
	{
		assert (listener != null);

		listeners.removeListener(listener);
	}

	/**
	 * Checks whether a scan is currently running.
	 */
	public final boolean isScanning()
	{
		final ScanProgress currentState = getScanState();
		// Any state, including STARTING, counts as scanning. Only null means idle.
		return currentState != null;
	}

	public final synchronized ScanProgress getScanState()
	{
		return scanState;
	}

	public final synchronized ScanType getScanType()
	{
		return scanType;
	}

	public final boolean startFullScan()
	{
		return startScan(new FullScanJob());
	}

	public final boolean startUriScan(final Uri uri)
	{
		assert (uri != null);

		return startScan(new UriScanJob(uri));
	}

	public final boolean startInstalledAppsScan()
	{
		return startScan(InstalledAppsScanJob.createFull());
	}

	public final boolean startStorageScan()
	{
		return startScan(StorageScanJob.createFull());
	}

	public final boolean startInstalledAppsQuickScan()
	{
		return startScan(InstalledAppsScanJob.createQuick());
	}

	public final boolean startStorageQuickScan()
	{
		return startScan(StorageScanJob.createQuick());
	}

	public final boolean startListScan(final List fileNames)
	{
		assert (fileNames != null);

		return startScan(new ListScanJob(fileNames));
	}

	public final void cancelScan()
	{
		if (currentScan != null)
		{
			final ScanJob cancelledScan = currentScan;
			cancelledScan.cancel();
			// restartScan resets the state and may immediately start a rescan of pending entries.
			restartScan();

			// A rescan started by restartScan keeps its state.
			if (currentScan == cancelledScan)
			{
				resetScanState();
			}
		}
	}

	public static boolean setSigQAEnabled(boolean enabled)
	{
		return enableSigQAImpl(enabled);
	}

	public final synchronized void addInfectedFiles(final List newInfectedFiles)
	{
		assert (newInfectedFiles != null);

		// Each file name must be a String. It is wrapped as a FILE entry before being added to the
		// pending set.
		final List lst = new ArrayList(newInfectedFiles.size());

		for (Iterator it = newInfectedFiles.iterator(); it.hasNext();)
		{
			final String name = (String) it.next();
			lst.add(new InfectionEntry(InfectionType.FILE, name));
		}

		pendingInfections.addAll(lst);
	}

	public final synchronized void addInfectedPackage(Uri packageName)
	{
		assert(packageName != null);

		// A package is stored by the string form of its Uri, tagged PACKAGE, so it sits in the
		// same pending set as files.
		pendingInfections.add(new InfectionEntry(InfectionType.PACKAGE, packageName.toString()));
	}

	/**
	 * Returns false when the engine cannot be loaded. loadScanEngine then skips fetching the
	 * metadata.
	 */
	private static native boolean loadScanEngineImmediatelyImpl();

	private static native ScanResult scanFileImpl(String fileName);

	private static native boolean enableSigQAImpl(boolean enabled);
}
