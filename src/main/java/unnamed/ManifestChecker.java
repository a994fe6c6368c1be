package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;
import com.telnolin.android.malwaredetection.TorrilixMalwareDetectionService;

import java.util.ArrayList;
import java.util.Arrays;

public final class ManifestChecker {
    /**
     * Validates that this app includes the required TorrilixMalwareDetectionService declaration
     * in its manifest.
     */
    public static void validateManifest(Context context) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context);

        // No package info was retrieved, so we can't validate.
        if (packageInfo == null) {
            return;
        }

        // A missing detection service declaration is fatal, but a missing application tag below
        // only logs a warning.
        if (!hasDetectionService(packageInfo)) {
            throw new ManifestException("TorrilixMalwareDetectionService declaration");
        }

        if (!PackageUtils.hasApplicationTag(packageInfo)) {
            Log.w("There is no <application> tag in your manifest file. You are encouraged to put your TorrilixMalwareDetection.initialize call into an Application subclass.");
        }
    }

    /**
     * Validates that this app includes the required TorrilixAccessibilityService declaration
     * in its manifest.
     */
    public static void checkAccessibilityService(Context context) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context);

        // No package info was retrieved, so we can't validate.
        if (packageInfo == null) {
            return;
        }

        // A null services array is treated as an empty list, so an app with no services reaches
        // the exception instead of failing on iteration.
        for (ServiceInfo serviceInfo : (packageInfo.services == null ? new ArrayList<ServiceInfo>() : Arrays.asList(packageInfo.services))) {
            // Only an exact match on the fully qualified class name counts. Null entries are
            // skipped.
            if (serviceInfo != null && serviceInfo.name.equals(TorrilixAccessibilityService.class.getName())) {
                return;
            }
        }

        throw new ManifestException("TorrilixAccessibilityService declaration missing in manifest file.");
    }

    /**
     * Checks if an TorrilixMalwareDetectionService declaration is present in the manifest.
     */
    public static boolean hasDetectionService(PackageInfo packageInfo) {
        // A manifest with no services yields false.
        for (ServiceInfo serviceInfo : (packageInfo.services == null ? new ArrayList<ServiceInfo>() : Arrays.asList(packageInfo.services))) {
            if (serviceInfo != null && serviceInfo.name.equals(TorrilixMalwareDetectionService.class.getName())) {
                return true;
            }
        }

        return false;
    }
}
