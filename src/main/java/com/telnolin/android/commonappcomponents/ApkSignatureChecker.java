package com.telnolin.android.commonappcomponents;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the signing certificate of an installed package against the one this app is signed with.
 */
public final class ApkSignatureChecker {

	/**
	 * @return true if the package is installed and signed with the same certificate as this app
	 */
	public static boolean hasValidSignature(final Context context, final String packageName) {
		return context.getPackageManager().checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
	}
}
