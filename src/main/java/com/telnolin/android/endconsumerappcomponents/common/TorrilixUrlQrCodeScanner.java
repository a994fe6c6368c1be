package com.telnolin.android.endconsumerappcomponents.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telnolin.android.guicomponents.TorrilixActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.IdResources;
import unnamed.LayoutResources;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.QrCodeScanner;
import unnamed.QrScanResult;
import unnamed.StringResources;

/**
 * Launches the QR-code scan activity for the URL checker and hands the scanned text to every
 * registered UrlScanListener (same flow as TorrilixActivationCodeQrCodeScanner).
 */
public final class TorrilixUrlQrCodeScanner {

    public static final List<UrlScanListener> listeners = new CopyOnWriteArrayList<UrlScanListener>();

    public static void addListener(final UrlScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(final UrlScanListener listener) {
        listeners.remove(listener);
    }

    public static void startScanner(final android.app.Activity activity) {
        activity.startActivity(new Intent(activity, Activity.class));
    }

    public static final class Activity extends TorrilixActivity {

        @Override
        public int getLayoutId() {
            return LayoutResources.empty_screen;
        }

        @Override
        public void onCreateExtra(final Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 239);
            } else {
                startCapture();
            }
        }

        public final void startCapture() {
            QrCodeScanner.startCapture(this, LayoutResources.capture_qrcode, IdResources.viewfinder_view, IdResources.preview_view, true, getString(StringResources.url_checker));
        }

        @Override
        public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
            if (requestCode == 239) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCapture();
                } else {
                    for (UrlScanListener listener : listeners) {
                        listener.onFailed();
                    }
                    finish();
                }
            }
        }

        @Override
        public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if (requestCode == 49374) {
                final QrScanResult result = resultCode != RESULT_CANCELED ? QrCodeScanner.parseResult(requestCode, resultCode, data) : null;
                final String url = result != null ? result.getContents() : null;
                for (UrlScanListener listener : listeners) {
                    if (url != null) {
                        listener.onUrlScanned(url);
                    } else {
                        listener.onCancelled();
                    }
                }
            }
            finish();
        }
    }

    public interface UrlScanListener {
        void onUrlScanned(String url);

        void onCancelled();

        void onFailed();
    }
}
