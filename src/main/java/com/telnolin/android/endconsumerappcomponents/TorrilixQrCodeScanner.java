/*
 * Activity that makes sure camera permission is granted, runs a QR-code capture and returns the
 * scanned text to its caller. onCreateExtra either requests the permission with code 45 or starts
 * capture straight away. onRequestPermissionsResult starts capture on a grant and finishes on a
 * denial. handleActivityResult turns a scan into a RESULT_OK intent with the extra "result" and
 * then finishes.
 */
package com.telnolin.android.endconsumerappcomponents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.internal.utils.Log;

import unnamed.LayoutResources;
import unnamed.QrCodeScanner;
import unnamed.QrScanResult;
import unnamed.StringResourceIds;
import unnamed.IdResources;

public class TorrilixQrCodeScanner extends TorrilixActivity
{
    @Override
    public int getLayoutId()
    {
        return LayoutResources.empty_screen;
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState)
    {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // Code 45 must match the check in onRequestPermissionsResult, which is where the
            // answer arrives asynchronously.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 45);
        }
        else
        {
            startQrCapture();
        }
    }

    public final void startQrCapture()
    {
        QrCodeScanner.startCapture(this, LayoutResources.capture_qrcode, IdResources.viewfinder_view, IdResources.preview_view, true, getString(StringResourceIds.activation_qr_code_scan_description));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        if(requestCode == 45)
        {
            // An empty grantResults array, as happens when the request is interrupted, counts as a
            // denial and closes the activity.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startQrCapture();
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 49374 is the request code of the QR-code scan
        if(requestCode == 49374 && resultCode != RESULT_CANCELED)
        {
            QrScanResult result = QrCodeScanner.parseResult(requestCode, resultCode, data);

            if(result != null)
            {
                String linkOpta = result.getContents();
                Log.i("QR-code scanner result: " + (linkOpta != null ? '\"' + linkOpta + '\"' : "null"));

                Intent returnIntent = new Intent();
                // If the scan has no contents, the caller gets RESULT_CANCELED with an intent that
                // has no extra.
                int returnCode = RESULT_CANCELED;
                if(linkOpta != null)
                {
                    returnIntent.putExtra("result", linkOpta);
                    returnCode = RESULT_OK;
                }

                setResult(returnCode, returnIntent);
            }
        }

        // Reached on every path. For other request codes, a cancelled scan or a null parse result
        // no result was set, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }
}
