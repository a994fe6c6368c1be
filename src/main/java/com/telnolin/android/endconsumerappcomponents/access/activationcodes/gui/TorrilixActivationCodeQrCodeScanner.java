/*
 * Launches a camera QR scan for activation codes and relays its outcome to registered screens.
 * startScanner raises a static pending flag and opens the nested Activity, which asks for the
 * camera permission if needed, starts capture while the flag is set, clears it, then parses the
 * scan result. A valid code is stored as the user-entered code and dispatched as onCodeScanned.
 * Missing or invalid content dispatches onInvalidCode, and a refused permission dispatches
 * onPermissionDenied. The listener registry and the flag are static, shared by every screen and
 * every launch.
 */
package com.telnolin.android.endconsumerappcomponents.access.activationcodes.gui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.internal.utils.Log;

import unnamed.ActivationRequest;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.ListenerRegistry;
import unnamed.QrCodeScanner;
import unnamed.QrScanResult;
import unnamed.StringResources;

public final class TorrilixActivationCodeQrCodeScanner {

    /**
     * Every registered ScanListener is handed each outcome; screens add themselves on setup and
     * remove themselves on stop.
     */
    public static final ListenerRegistry<ScanListener> listeners = ListenerRegistry.create();

    /**
     * Set by startScanner and cleared by startQrCapture, so one startScanner call starts at most
     * one capture even if onCreateExtra or the permission callback runs again.
     */
    public static boolean cameraScanPending = false;

    public static void notifyCodeScanned(final ActivationRequest request){
        dispatchCodeScanned(request);
    }

    public static void notifyInvalidCode(){
        dispatchInvalidCode();
    }

    public static void notifyPermissionDenied(){
        dispatchPermissionDenied();
    }

    public static void addListener(ScanListener listener){
        listeners.add(listener);
    }

    public static void removeListener(ScanListener listener){
        listeners.remove(listener);
    }

    public static boolean isCameraScanPending(){
        return cameraScanPending;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setCameraScanPending(boolean pendingState){
        return cameraScanPending = pendingState;
    }

    public static void dispatchCodeScanned(final ActivationRequest request){
        listeners.dispatch(new ListenerRegistry.Callback<ScanListener>() {
            @Override
            public void invoke(ScanListener listener) {
                listener.onCodeScanned(request);
            }
        });
    }

    public static void dispatchInvalidCode(){
        listeners.dispatch(new ListenerRegistry.Callback<ScanListener>() {
            @Override
            public void invoke(ScanListener listener) {
                listener.onInvalidCode();
            }
        });
    }

    public static void dispatchPermissionDenied(){
        listeners.dispatch(new ListenerRegistry.Callback<ScanListener>() {
            @Override
            public void invoke(ScanListener listener) {
                listener.onPermissionDenied();
            }
        });
    }

    /**
     * Resets the stored user-entered code to an empty string, the counterpart of the store in
     * handleActivityResult.
     */
    public static void clearEnteredCode(){
        TorrilixActivationCodeStorage.ACTIVATION_CODE_ENTERED_BY_USER.set("");
    }

    public static void startScanner(android.app.Activity activity) {
        // The flag is raised before startActivity so it is already true when the new Activity
        // checks it.
        final Intent intent = new Intent(activity, Activity.class);
        TorrilixActivationCodeQrCodeScanner.setCameraScanPending(true);
        activity.startActivity(intent);
    }

    public static final class Activity extends TorrilixActivity {

        public final void startQrCapture(){
            if(TorrilixActivationCodeQrCodeScanner.isCameraScanPending()) {
                QrCodeScanner.startCapture(this, LayoutResources.capture_qrcode, IdResources.viewfinder_view, IdResources.preview_view, true, getString(StringResources.activation_qr_code_scan_description));
                TorrilixActivationCodeQrCodeScanner.setCameraScanPending(false);
            }
        }

        @Override
        public int getLayoutId() {
            return LayoutResources.empty_screen;
        }

        @Override
        public void onCreateExtra(Bundle savedInstanceState){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                // Request code 239 is matched in onRequestPermissionsResult, which starts capture
                // only on a grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 239);
            } else {
                startQrCapture();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch(requestCode){
                case 239:{
                    // An empty grantResults array counts as a denial: listeners get
                    // onPermissionDenied and the activity closes without scanning. Other request
                    // codes are ignored.
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        startQrCapture();
                    } else {
                        TorrilixActivationCodeQrCodeScanner.notifyPermissionDenied();
                        finish();
                    }
                    break;
                }
            }
        }

        @Override
        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
            switch(requestCode){
                case 49374: {
                    // Request code 49374 is the only one handled here; a cancelled scan, a null
                    // parse result or any other request code goes straight to finish() below with
                    // no listener called.
                    if(resultCode != Activity.RESULT_CANCELED){
                        final QrScanResult result = QrCodeScanner.parseResult(requestCode,
                                resultCode, data);
                        if(result != null){
                            final String scannedCode = result.getContents();
                            // Logs only whether content came back, not the code itself.
                            Log.i("QR-code scanner result: "+(scannedCode != null ? "(hidden)" : "null"));
                            if((scannedCode != null) && ActivationRequest.isValidCode(scannedCode)) {
                                // Stored before dispatch, so listeners already find the scanned
                                // code in TorrilixActivationCodeStorage when onCodeScanned runs.
                                TorrilixActivationCodeStorage.ACTIVATION_CODE_ENTERED_BY_USER.set(scannedCode);
                                TorrilixActivationCodeQrCodeScanner.notifyCodeScanned(new ActivationRequest(scannedCode));
                            } else {
                                TorrilixActivationCodeQrCodeScanner.notifyInvalidCode();
                            }
                        }
                    }
                    break;
                }
            }
            // Reached for every result, so the scanner activity closes after any scan attempt.
            finish();
        }
    }

    /**
     * Receives the three outcomes dispatched from the registry: a valid code, missing or invalid
     * content, or a refused camera permission.
     */
    public interface ScanListener {
        public void onCodeScanned(ActivationRequest request);
        public void onInvalidCode();
        public void onPermissionDenied();
    }
}
