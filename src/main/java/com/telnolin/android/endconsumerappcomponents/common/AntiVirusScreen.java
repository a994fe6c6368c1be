package com.telnolin.android.endconsumerappcomponents.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.torrilix.mobile.security.elecom.shop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MalwareDetectionManager;
import unnamed.StringResourceIds;

/**
 * Anti-virus sub-menu: hosts the scan part (AntiVirusScanFragment) and the update part
 * (UpdateFragment). The argument "action" = "stop_app_scan" cancels the running scan; files picked
 * for a manual scan come back with request code 42.
 */
public final class AntiVirusScreen extends TorrilixSubMenuFragment {

    @Override
    public int getLayoutId() {
        return R.layout.anti_virus_screen;
    }

    @Override
    public void onScreenSetup() {
        setTitleResourceAndUpdate(StringResourceIds.main_menu_anti_virus);
        final Bundle arguments = getArguments();
        if (arguments != null && "stop_app_scan".equals(arguments.getString("action"))) {
            arguments.remove("action");
            MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.set(true);
            MalwareDetectionManager.resetScanner();
        }
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != 42 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        MalwareDetectionManager.scanUris(uris);
    }
}
