/*
 * Wraps a native library that keeps the license store in one file under the app's data directory,
 * and offers delete, import, metadata lookup and validation. Each of these takes the static LOCK
 * and loads the library before its native call, so store access is serialized across threads.
 * Deleting the store, or importing a license successfully, notifies the registered
 * LicenseListeners that the license changed.
 */
package com.telnolin.android.ikaruslicensing;

import android.content.Context;

import com.telnolin.android.internal.utils.Log;

import java.io.File;

import unnamed.LicenseListener;
import unnamed.ListenerRegistry;
import unnamed.ManifestException;
import unnamed.StoreMode;

public final class TorrilixLicenseStoreBackend
{

/**
 * Guards every store operation and the lazy library load inside them. deleteStore notifies
 * listeners after releasing it, while importFromString notifies while still holding it.
 */
public static final Object LOCK = new Object();

public static final ListenerRegistry<LicenseListener> listeners = ListenerRegistry.create();

/**
 * Set only after System.loadLibrary returns. If the load throws, it stays false and the next call
 * tries again.
 */
public static boolean libraryLoaded = false;

/**
 * removes the license store
 */
public static void deleteStore(final Context context)
{
	synchronized (LOCK)
	{
		loadLicenseLibrary();

		final File storeFile = getStoreFile(context);
		final boolean productSuccess = deleteImpl(storeFile.getAbsolutePath());
		if (!productSuccess)
		{
			Log.e("Could not delete license store");
		}
	}

	// Listeners are told even when the native delete fails; the failure only produces a log line.
	notifyListeners();
}

/**
 * reads the license meta data for a specific license key from the license store
 *
 * @param context
 * 		context used to locate the license store
 * @param licenseKey
 * 		the license key to look up
 * @param storeMode
 * 		if backward compatibility with the old store mode should be enabled
 * @param imei
 * 		the device imei, if available
 *
 * @return the license meta data, or null if no license store exists
 */
public static TorrilixLicenseMetaData getLicenseMetaData(final Context context, final String licenseKey, final StoreMode storeMode, final String imei)
{
	synchronized (LOCK)
	{
		final File storeFile = getStoreFile(context);
		// When there is no store, null is returned before the native library is ever loaded.
		if (!storeFile.exists())
		{
			Log.i("No license store found, returning null");
			return null;
		}

		loadLicenseLibrary();
		return getLicenseMetaDataImpl(licenseKey, storeFile.getAbsolutePath(), storeMode == StoreMode.BACKWARD_COMPATIBLE, imei);
	}
}

public static File getStoreFile(final Context context)
{
	// Only builds the path and does not check whether the file exists; getLicenseMetaData does
	// that check itself.
	final String storeFilePath = context.getApplicationInfo().dataDir + File.separatorChar + "/licensestore.dat";
	return new File(storeFilePath);
}

/**
 * imports a license from a string
 */
public static boolean importFromString(final Context context, final String encodedLicense, final String licenseStoreBackwardCompatibility)
{
	Log.i("Importing license from string");

	synchronized (LOCK)
	{
		loadLicenseLibrary();

		final File storeFile = getStoreFile(context);

		final boolean isImportSuccessful = importFromStringImpl(encodedLicense, storeFile.getAbsolutePath(), licenseStoreBackwardCompatibility);

		// Listeners hear only of successful imports.
		if (isImportSuccessful)
		{
			notifyListeners();
		}

		return isImportSuccessful;
	}
}

public static native boolean deleteImpl(String valFromMetaData);

public static boolean isValid(final Context context, final String licenseDomain, final File file, final StoreMode storeMode, final String backwardCompatibility, final String[] hashes)
{
	final boolean backwardCompatible = storeMode == StoreMode.BACKWARD_COMPATIBLE;

	// A ManifestException raised inside the locked block is logged and becomes false, so callers
	// see it as an invalid license.
	try
	{
		synchronized (LOCK)
		{
			loadLicenseLibrary();
			return isValidImpl(licenseDomain, getStoreFile(context).getAbsolutePath(), backwardCompatible, hashes, file.getAbsolutePath(), backwardCompatibility);
		}
	}
	catch (final ManifestException e)
	{
		Log.e("Could not read IMEI because of missing requirement " + e.getMessage());
		return false;
	}
}

/**
 * Not synchronized itself. Every caller in this class runs it under LOCK, so the flag check and
 * the load cannot race between them.
 */
public static void loadLicenseLibrary()
{
	if (!libraryLoaded)
	{
		System.loadLibrary("torrilix_android_ikaruslicensing");
		libraryLoaded = true;
	}
}

public static void notifyListeners()
{
	listeners.dispatch(new ListenerRegistry.Callback<LicenseListener>()
	{

		@Override
		public void invoke(final LicenseListener listener)
		{
			listener.onLicenseChanged();
		}

	});
}

public static native TorrilixLicenseMetaData getLicenseMetaDataImpl(String productName, String storePath, boolean backwardCompatible, String imei);

public static void addListener(final LicenseListener listener)
{
	listeners.add(listener);
}

public static void removeListener(final LicenseListener listener)
{
	listeners.remove(listener);
}

public static native boolean importFromStringImpl(String product, String storePath, String imei);

public static native boolean isValidImpl(String productName, String storePath, boolean backwardCompatible, String[] permittedHashes, String file, String imei);

}
