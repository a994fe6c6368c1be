/*
 * Fragment listing detected infections that moves to the antivirus screen whenever the infection
 * count is zero, either at setup or when a scan event reports a removal. At setup it first opens
 * the permissions screen if setup is done but phone state or storage permissions are lacking.
 * Otherwise it refreshes the list and registers the ScreenPresenter for scan events, and
 * onFragmentStop unregisters it. Of the scan callbacks, only onInfectionRemoved acts.
 */
package com.telnolin.android.endconsumerappcomponents.scanner.infections;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.InfectionList;
import com.telnolin.android.guicomponents.PermissionsScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.malwaredetection.ScanEvent;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MalwareDetectionManager;
import unnamed.MenuConfig;
import unnamed.PermissionChecker2;
import unnamed.ScreenPresenter;
import unnamed.StringResourceIds;

public final class InfectionListNonXlarge extends TorrilixSubMenuFragment implements ScreenPresenter.ScanListener
{

    /**
     * Reports scan events to this fragment between register in onScreenSetup and unregister in
     * onFragmentStop.
     */
    public final ScreenPresenter scanRegistrar = new ScreenPresenter(InfectionListNonXlarge.this);

    @Override
    public void onResume() {
        super.onResume();
        Bundle extras = getArguments();
        // The "action" argument is removed once seen, so a later onResume of this fragment finds
        // it gone.
        if (extras != null && extras.containsKey("action"))
        {
            extras.remove("action");
        }
    }

    @Override
    public void onFragmentStop()
    {
        scanRegistrar.unregister();
    }

    @Override
    public MenuConfig getSafetyStatus() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.infection_list_non_xlarge;
    }

    @Override
    public void onInfectionFound(ScanEvent event)
    {
    }

    @Override
    public void onInfectionRemoved(ScanEvent event)
    {
        // For example, removing the only infection brings the count from 1 to 0 and leaves this
        // list.
        if (MalwareDetectionManager.getInfectionCount() == 0) {
            navigateTo(AntiVirusScreen.class);
        }
    }

    @Override
    public void onScanStarted(ScanEvent event)
    {
    }

    @Override
    public void onScanCompleted(ScanEvent event)
    {
    }

    @Override
    public void onScanProgress(ScanEvent event)
    {
    }

    @Override
    public void onScreenSetup() {
        setTitleResourceAndUpdate(StringResourceIds.heading_infections);
        
        // The method does not return after navigateTo, so the permission check and list setup
        // below still run.
        if (MalwareDetectionManager.getInfectionCount() == 0) {
            navigateTo(AntiVirusScreen.class);
        }

        // The permissions screen is forced only once setup is completed. Any one of the three
        // missing permissions is enough.
        if (EndConsumerGuiStorage.SETUP_COMPLETED.get() && (PermissionChecker2.getMissingPermissions(requireContext()).contains(Manifest.permission.READ_PHONE_STATE) || PermissionChecker2.lacksWriteStoragePermission(requireContext()) || PermissionChecker2.lacksReadStoragePermission(requireContext())))
        {
            Intent intent = new Intent(getActivity(), PermissionsScreen.class);
            getActivity().startActivity(intent);
            // The hosting activity is finished here, so in this branch the list is not refreshed
            // and no scan listener is registered.
            getActivity().finish();
        }
        else
        {
            InfectionList infList = (InfectionList) findViewById(IdResources.infectionlist);

            // Without the list view, the refresh is skipped, but the scan registration below still
            // happens.
            if (infList != null){
                infList.updateInfections();
            }
            scanRegistrar.register();
            // Keeps the soft keyboard hidden when this screen appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onStatusUpdated()
    {
        // ignore
    }

    @Override
    public void onIgnoreListModified(ScanEvent event)
    {
        // ignore
    }
}
