/*
 * Holds the user on a permissions screen until WebFilterManager reports its required permissions
 * as granted. On API 30 and later, all-files access is also needed whenever a storage permission
 * is among those required. updatePermissionsList either moves on to the main screen and finishes,
 * or lists the missing permissions in readable form. The grant button sends the user to the
 * all-files settings or to the runtime permission request. Both results lead back to a list
 * refresh, and back navigation is blocked.
 */
package com.telnolin.android.guicomponents;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;

import java.util.Locale;

import unnamed.LayoutRes;
import androidx.core.app.ActivityCompat;
import unnamed.ResourceIds;
import unnamed.StringResourceIds2;
import unnamed.TheftProtection;
import unnamed.WebFilterManager;

public class PermissionsScreen extends TorrilixActivity {

    public FirebaseAnalytics analytics;

    /**
     * Filled as a side effect of needsAllFilesAccess and read by requestMissingPermissions, so the
     * latter depends on the former having run.
     */
    public String[] missingPermissions = null;

    /**
     * Despite its name, this returns true when the given list contains the read or write
     * external-storage permission, compared without regard to case. It iterates the array, so the
     * array must not be null.
     */
    public final boolean hasStoragePermission(String[] missingPermissions) {
        for (String p : missingPermissions) {
            if (p.equalsIgnoreCase(android.Manifest.permission.READ_EXTERNAL_STORAGE) || p.equalsIgnoreCase(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the per-app all-files access screen for this package first. If starting it throws, it
     * falls back to the general all-files access list. Both use request code 2296, which
     * handleActivityResult checks.
     */
    public final void openAllFilesAccessSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    /**
     * Uses request code 45, which onRequestPermissionsResult matches. Nothing is requested when
     * the list is null or empty.
     */
    public final void requestMissingPermissions() {
        if (missingPermissions != null && missingPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, missingPermissions, 45);
        }
    }

    public String[] getMissingPermissions() {
        getActivity();
        String permissionsList[] = WebFilterManager.getInstance().getRequiredPermissions(this);
        if (permissionsList == null) {
            return null;
        }
        return permissionsList;
    }

    /**
     * Refreshes missingPermissions as a side effect. It returns true only when a storage
     * permission is required, the device runs API 30 or later, and the app is not yet the external
     * storage manager.
     */
    public final boolean needsAllFilesAccess() {
        getActivity();
        missingPermissions = WebFilterManager.getInstance().getRequiredPermissions(this);
        if (hasStoragePermission(missingPermissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            return true;
        }
        return false;
    }

    /**
     * For each missing permission, the part after the last dot is lower-cased and looked up as a
     * string resource. For example, "android.permission.CAMERA" looks up "camera", shows its text
     * if that string exists, and otherwise shows "CAMERA". Each entry goes on its own line. The
     * analytics event is logged on every call, whichever branch runs.
     */
    public void updatePermissionsList() {
        getActivity();
        if(WebFilterManager.getInstance().hasPermissions(this) && !needsAllFilesAccess() ) {
            startActivity(new Intent(this, BasicMainScreen.getMainScreenClass()));
            finish();
        } else {
            String permissionsList[] = getMissingPermissions();
            String missingPermissions = "";

            for (String permission : permissionsList) {
                permission = permission.substring(permission.lastIndexOf('.') + 1);

                String resourceName = permission.toLowerCase(Locale.ROOT);
                getActivity();
                int resourceId = getResources().getIdentifier(resourceName, "string", getPackageName());

                if (resourceId != 0) {
                    missingPermissions += getString(resourceId) + "\n";
                } else {
                    missingPermissions += permission + "\n";
                }
            }
            getMissingPermissionsTextView().setText(missingPermissions);
        }
        analytics.logEvent("Permission_screen_init", null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        super.handleActivityResult(requestCode, resultCode, intent);
        // After returning from settings without all-files access (API 30+), the user stays on this
        // screen. Otherwise it continues to the runtime permission request.
        if (requestCode == 2296) {
            // Below API 30 there is no all-files access to wait for, so the runtime request always
            // follows.
            if(Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()) {
                requestMissingPermissions();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        // analytics must be set here because updatePermissionsList logs through it on every call.
        this.analytics = FirebaseAnalytics.getInstance(this);
        setActionBarIcon(TheftProtection.getInstance().getActionBarIcon());
        setActionBarTitle(getString(StringResourceIds2.permissions_title));
        // The choice is made again on each click, so after all-files access is granted the same
        // button moves on to the runtime request.
        getGrantPermissionsButton().setOnClickListener((v) -> {
            if (needsAllFilesAccess()) {
                openAllFilesAccessSettings();
            } else {
                requestMissingPermissions();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are examined only for request code 45 with a non-empty result array. Any other
        // case, including an empty result, just refreshes the list at the end.
        if (requestCode == 45) {
            if (grantResults.length > 0) {
                boolean allGranted = true;

                // Stops at the first denied permission. When the system would no longer show a
                // rationale for it, the user gets a toast and is sent to this app's details
                // settings to grant it by hand.
                for (int i=0; i<permissions.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;

                        getActivity();
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            getActivity();
                            Toast.makeText(this, getString(StringResourceIds2.grant_permissions_manually), Toast.LENGTH_LONG).show();
                            getActivity();
                            Uri selfURI = Uri.fromParts("package", getPackageName(), null);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, selfURI);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        break;
                    }
                }
                // When everything is granted, the list is refreshed (which may start the main
                // screen and finish this one) and then the manager is told that permissions
                // changed. The early return avoids a second refresh.
                if (allGranted) {
                    updatePermissionsList();
                    WebFilterManager.getInstance().onPermissionsChanged();
                    return;
                }
            }
        }
        updatePermissionsList();
    }

    @Override
    public void onResumeExtra() {
        // Re-checking on every resume picks up permissions granted in the settings screens opened
        // above.
        updatePermissionsList();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.permissions_screen;
    }

    public TextView getMissingPermissionsTextView() {
        return (TextView) findViewById(ResourceIds.missingPermissionsListTextView);
    }

    public Button getGrantPermissionsButton() {
        return (Button) findViewById(ResourceIds.buttonGrantPermissions);
    }
}
