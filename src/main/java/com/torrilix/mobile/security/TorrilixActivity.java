package com.torrilix.mobile.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.MainScreen;

import unnamed.AccessLevel;
import unnamed.ActivityProvider;
import unnamed.AppLog;
import unnamed.ErrorDialogOkListener;
import unnamed.LicenseManager;

/**
 * Base class for the app's activities. The lifecycle callbacks are final: each one logs and then
 * calls its doOn... hook, and a static counter tracks how many instances exist between onCreate
 * and onDestroy.
 */
public abstract class TorrilixActivity extends FragmentActivity implements ActivityProvider {
    private synchronized void incrementNumInstancesShown() {
        ++numInstancesShown;
    }

    /**
     * Sets the title of this activity to match the current
     * access level.
     */
    protected final void setTitleForCurrentAccessLevel() {
        final AccessLevel level =
                LicenseManager.getInstance().getAccessLevel();

        switch (level) {
            case TRIAL:
                setTitle(getString(R.string.lite_title_trial));
                break;

            case BASIC_FEATURES:
                setTitle(getString(R.string.lite_title_free));
                break;

            // Gets the same title as BASIC_FEATURES.
            case BASIC_FEATURES_WITH_PROMINENT_UPGRADE_OPTIONS:
                setTitle(getString(R.string.lite_title_free));
                break;

            case ALL_FEATURES:
                setTitle(getString(R.string.lite_title_full));
                break;

            case NO_ACCESS:
                setTitle(getString(R.string.lite_title_no_access));
                break;

            // An unknown level fails here when assertions are enabled. Otherwise the title falls
            // back to the app name.
            default:
                assert false;
                setTitle(getString(R.string.app_name));
        }
    }

    @SuppressWarnings("static-method")
    protected void doOnCreate(final Bundle savedInstanceState) {
        //NOP. Override to provide custom implementation.
    }

    @SuppressWarnings("static-method")
    protected void doOnResume() {
        //NOP. Override to provide custom implementation.
    }

    @SuppressWarnings("static-method")
    protected void doOnPause() {
        //NOP. Override to provide custom implementation.
    }

    protected void doOnDestroy() {
        //NOP. Override to provide custom implementation.
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        AppLog.info("Entering doOnSaveInstanceState (" + this.getActivityLogName() + ")");
        doOnSaveInstanceState(outState);
        // A screen that restores its current fragment itself keeps the framework's fragment state
        // out of the bundle.
        if (outState.getString("currentFragment") == null) {
            super.onSaveInstanceState(outState);
        }
    }

    protected void doOnSaveInstanceState(final Bundle outState) {
        //NOP. Override to provide custom implementation.
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is added.
        super.onCreate(savedInstanceState);
        incrementNumInstancesShown();
        final Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        // setup title bar
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        // Activities whose class name contains "fragment" and the main screen use the fragment layout.
        if (getClass().getSimpleName().contains("fragment") || (this instanceof MainScreen)) {
            setContentView(R.layout.main_screen_fragment);
        } else {
            // getLayout is only consulted for activities that do not use the shared fragment
            // layout.
            setContentView(getLayout());
        }

        // attach icon to the title bar
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.torrilix_icon_48);

        // set title depending on activation level
        setTitleForCurrentAccessLevel();

        // The hook runs after the layout, icon and title are set, so subclasses can already look
        // up their views.
        AppLog.info("Entering doOnCreate (" + this.getActivityLogName() + ")");
        doOnCreate(savedInstanceState);
    }

    public final String getActivityLogName() {
        return this.getClass().getSimpleName();
    }

    protected abstract int getLayout();

    @Override
    protected final void onResume() {
        // super runs first here, but in onPause it runs after the hook.
        super.onResume();
        AppLog.info("Entering doOnResume (" + this.getActivityLogName() + ")");
        doOnResume();
    }

    @Override
    protected final void onPause() {
        // The hook runs before super.onPause, so the subclass still sees the activity in its
        // resumed state.
        AppLog.info("Entering doOnPause (" + this.getActivityLogName() + ")");
        doOnPause();
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        // The counter drops before the hook runs, so isAnyShown already ignores this instance
        // inside doOnDestroy.
        decrementNumInstancesShown();
        AppLog.info("Entering doOnDestroy (" + this.getActivityLogName() + ")");
        doOnDestroy();
        super.onDestroy();
    }

    public final void showErrorDialog(final String message) {
        assert message != null;

        // The builder is wrapped in the AlertDialog theme so the dialog gets the app's dialog
        // style.
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(this, R.style.AlertDialog);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextWrapper);
        alertDialogBuilder.setMessage(message);
        // The dialog is not cancellable, so it can only be closed through the OK button, whose
        // listener receives this activity.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(this.getResources().getString(
                R.string.button_ok), new ErrorDialogOkListener(this));

        alertDialogBuilder.create().show();
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public void onLowMemory() {
        AppLog.warn("Device is on low memory.");
        super.onLowMemory();
    }

    private synchronized void decrementNumInstancesShown() {
        --numInstancesShown;
    }

    /**
     * Shared by all subclasses: it counts onCreate calls minus onDestroy calls.
     */
    private static int numInstancesShown;

    /**
     * True while at least one activity has been created and not yet destroyed.
     */
    public static synchronized boolean isAnyShown() {
        return numInstancesShown > 0;
    }
}
