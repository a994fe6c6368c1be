/*
 * Sets up native code, file logging and device identifiers while the app starts. initialize loads
 * the native library first and turns on file logging when the build is DEBUG or the user asked for
 * advanced logging. It then registers a listener so that a later change to that preference reaches
 * applyLoggingPreference. The device id and Android ID are passed to native code only when
 * READ_PHONE_STATE is granted.
 */
package com.telnolin.android.commonappcomponents;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telnolin.android.commonappcomponents.log.InternalLogStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceIdentity;
import unnamed.FileLog;

public final class CommonAppInitialization {

    /**
     * With enabled false nothing happens, so logging that is already on stays on. When
     * FileLog.size() is above 20000000, the log is trimmed before the FileLog implementation is
     * installed. Any exception is reported through Log.e instead of being thrown.
     */
    public static void configureLogging(boolean enabled) {
        if (enabled) {
            try {
                if (FileLog.size() > 20000000) {
                    FileLog.trim();
                }

                Log.setImplementation(new FileLog());
            } catch (Exception e) {
                Log.e("Error setting internal log: " + e);
            }
        }
    }

    public static void applyLoggingPreference(boolean enabled) {
        configureLogging(enabled);
    }

    public static void onStartupFinished(Context context) {
    }

    public static native boolean setUniqueDeviceIdImpl(String uniqueDeviceId);

    public static native boolean setAndroidIdImpl(String androidId);

    public static void initialize(Context context, String tag, TorrilixApplication.DebugOptions debugOptions) {
        // Must come before the native calls below, because calling a native method before its
        // library is loaded throws UnsatisfiedLinkError.
        System.loadLibrary("torrilix_android_commonappcomponents");

        // A DEBUG build forces file logging on whatever the stored preference says.
        configureLogging(debugOptions == TorrilixApplication.DebugOptions.DEBUG
                || InternalLogStorage.USER_WANTS_ADVANCED_LOGGING.get());

        // The listener is registered for this one key only.
        List<ObservableKey<?, InternalLogStorage.LogListener>> logKeys = new ArrayList<>();
        logKeys.add(InternalLogStorage.USER_WANTS_ADVANCED_LOGGING);

        InternalLogStorage.addListener(new InternalLogStorage.LogListener() {
            @Override
            public void onKeyChanged(ObservableKey<?, InternalLogStorage.LogListener> key) {
                CommonAppInitialization.applyLoggingPreference(
                        InternalLogStorage.USER_WANTS_ADVANCED_LOGGING.get());
            }
        }, logKeys);

        // Without the permission neither identifier is passed to native code.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            setUniqueDeviceIdImpl(DeviceIdentity.getDeviceId(context));
            setAndroidIdImpl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        Log.i(tag);
    }
}
