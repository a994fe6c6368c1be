package com.telnolin.android.endconsumerappcomponents.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Toast;

import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.LayoutResources;
import unnamed.StringResourceIds;
import unnamed.CallbackDispatcher;
import androidx.core.app.ActivityCompat;
import unnamed.WebFilterManager;
import unnamed.IdResources;

/**
 * This setup screen is able to automatically proceed to the next task.
 */
public abstract class WizardPermissionScreen extends SetupActivity {

    /**
     * Permissions required by the setup manager, requested when the grant button is clicked.
     */
    public String[] pendingPermissions = null;

    /**
     * Returns the {@link Button} element which starts granting the required permissions.
     *
     * @return The trigger button element.
     */
    public Button getGrantPermissionButton() {
        // The button's click handler is installed in onSetupCreate, so the layout must contain
        // this id.
        return (Button) this.findViewById(IdResources.buttonGrantPermission);
    }

    /**
     * Returns the setup manager checked to decide whether this screen can proceed.
     *
     * @return A webfilter manager instance.
     */
    public abstract WebFilterManager getSetupManager();

    /**
     * Examines an array of permission names and returns whether it contains the read or write external storage
     * permission.
     *
     * @param elements Collection of strings to be examined.
     *
     * @return {@code true} if such an element is contained in the array; {@code false} otherwise.
     */
    public final boolean containsStoragePermission(final String[] elements) {
        // elements must not be null, and neither may its entries. Matching ignores case, and the
        // first storage entry found ends the scan.
        for (String elem : elements) {
            if (elem.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")
                    || elem.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getLayoutId()
    {
        return LayoutResources.wizard_permission_screen;
    }

    @Override
    @SuppressLint("NewApi")
    public void onSetupCreate(final Bundle savedInstanceState)
    {
        super.onSetupCreate(savedInstanceState);

        // All files access is handled before the runtime permissions. Those are requested only
        // once the settings screen returns with the access granted (see handleActivityResult).
        this.getGrantPermissionButton().setOnClickListener(l -> {
            if (needsAllFilesAccess()) {
                openAllFilesAccessSettings();
            } else {
                requestPendingPermissions();
            }
        });
    }

    @Override
    public void onSetupResumed() {
        super.onSetupResumed();

        // needsAllFilesAccess also reloads pendingPermissions. Setup moves on only when every
        // needed permission is granted and no all files access is outstanding.
        if (getSetupManager().hasPermissions(this) && !needsAllFilesAccess()) {
            finishSetup();
        }
    }

    public void finishSetup() {
        WebFilterManager.getInstance().activate();
        CallbackDispatcher.getInstance().showNextScreen(WizardPermissionScreen.this);
    }

    /**
     * Launch the 'All files access' permission settings UI.
     * This UI is only available on SDK versions >= 30.
     */
    public final void openAllFilesAccessSettings() {
        try {
            // Tries the settings page for this package first. If launching it throws, the general
            // all files access list is opened instead.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            // 2296 must match the request code checked in handleActivityResult.
            startActivityForResult(intent, 2296);
        } catch (final Exception e) {
            final Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    public final void requestPendingPermissions() {
        if (this.pendingPermissions != null && this.pendingPermissions.length > 0) {
            // 45 must match the request code checked in onRequestPermissionsResult. A null or
            // empty list requests nothing.
            ActivityCompat.requestPermissions(this, this.pendingPermissions, 45);
        }
    }

    /**
     * Check if the 'All files access' permission is both supported by the OS and missing.
     * Also refreshes the pending permissions.
     *
     * @return {@code true} when a storage permission is required, the OS supports 'All files access' and it has
     *         not been granted.
     */
    public final boolean needsAllFilesAccess() {
        final WebFilterManager manager = WebFilterManager.getInstance();
        getActivity();
        // The required list is reloaded on every call, so the grant button and the result handlers
        // always work on the current set.
        this.pendingPermissions = manager.getRequiredPermissions(this);

        // The SDK check comes before isExternalStorageManager, which exists only from API 30 (R).
        // Short-circuiting keeps it from being called on older systems.
        return containsStoragePermission(this.pendingPermissions)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && !Environment.isExternalStorageManager();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 2296) {
            // When the settings screen returns without the access, the user stays on this screen,
            // free to try again or leave. Only after the grant do the remaining permissions get
            // requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                // permission granted, on to next permission
                requestPendingPermissions();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        WebFilterManager.getInstance().cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array is ignored. Handling stops at the first denied permission.
        // When no rationale should be shown for it, the user is sent to the app details settings
        // to grant it by hand.
        if (requestCode == 45 && grantResults.length > 0) {
            // Received permissions
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // -> Permissions was blocked (don't ask again)
                        Toast.makeText(this, this.getString(StringResourceIds.grant_permissions_manually), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    return;
                }
            }
        }
    }
}
