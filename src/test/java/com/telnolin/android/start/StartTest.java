package com.telnolin.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolin.android.TestSupport;
import com.telnolin.android.app.elecom.shop.ElecomInfoScreenShop;
import com.telnolin.android.app.elecom.shop.ElecomShopApplication;
import com.telnolin.android.app.elecom.shop.ElecomShopUpgradeScreen;
import com.telnolin.android.app.elecom.shop.ElecomWizardWelcomeScreenShop;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.elecom.ElecomLockInfoScreen;
import com.telnolin.android.elecom.ElecomEulaScreen;
import com.telnolin.android.elecom.ElecomLogsScreen;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.common.SettingsScreenWithMonitoringOptions;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.MainScreenItem;
import com.telnolin.android.guicomponents.PermissionsScreen;
import com.telnolin.android.malwaredetection.Infection;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;
import com.torrilix.mobile.security.elecom.shop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApplicationStateHelper;
import unnamed.DeviceAdminCheck;
import unnamed.MalwareDetectionManager;
import unnamed.PermissionHelper;
import unnamed.ScanMode;
import unnamed.ScanTargets;
import unnamed.UpdateListener;
import unnamed.UpdateResult;

/** Start of the app through its Application and LoadingActivity, and the dashboard it lands on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private final File testVirus = new File(Environment.getExternalStorageDirectory(), "eicar.com");

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainScreen> main;

    @After
    public void tearDown() throws Exception {
        // the init thread of this test's application must not run into the next test
        TestSupport.waitForStart();
        testVirus.delete();
        for (Infection infection : new ArrayList<>(MalwareDetectionManager.getInfections())) {
            if (infection.getFilePath().equals(testVirus)) {
                MalwareDetectionManager.cleanInfection(infection);
            }
        }
    }

    @Test
    public void freshInstallStartsTheWizard() {
        assertTrue(app instanceof ElecomShopApplication);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(ElecomWizardWelcomeScreenShop.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterSetupTheDashboardShowsTheCircleAndSevenTiles() throws Exception {
        MainScreen screen = dashboard();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_screen_status).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.textView_inside_circle_title)).getText().length() > 0);
        ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.mainScreenItemsWrapper);
        int shown = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i) instanceof MainScreenItem && tiles.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        assertEquals(7, shown);
    }

    @Test
    public void tileOpensItsScreen() throws Exception {
        MainScreen screen = dashboard();
        screen.findViewById(R.id.mainMenuAntiVirus).findViewById(R.id.outerContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.fragmentNavigator.getCurrentFragment() instanceof AntiVirusScreen);
        assertEquals(View.GONE, screen.findViewById(R.id.mainscreen_fragment).getVisibility());
    }

    @Test
    public void optionsMenuItemsOpenTheirScreensAndActions() throws Exception {
        MainScreen screen = dashboard();
        int[] items = {R.id.actionbarMenuInfo, R.id.actionbarMenuLicenseAgreement, R.id.actionbarMenuLogs,
                R.id.actionbarMenuMonitoringSettings, R.id.actionbarMenuSettings, R.id.actionbarMenuUpgrade};
        Class<?>[] screens = {ElecomInfoScreenShop.class, ElecomEulaScreen.class, ElecomLogsScreen.class,
                ElecomObservationScreen.class, SettingsScreenWithMonitoringOptions.class, ElecomShopUpgradeScreen.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], screen.fragmentNavigator.getCurrentFragment().getClass());
        }
        shadowOf(screen).clickMenuItem(R.id.actionbarMenuNewsletter);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(screen).clickMenuItem(R.id.actionbarMenuUninstall);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(screen).clickMenuItem(R.id.actionbarMenuRestartSetup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusCircleShowsTheInfectionAScanFinds() throws Exception {
        try (FileOutputStream out = new FileOutputStream(testVirus)) {
            out.write(EICAR.getBytes(StandardCharsets.US_ASCII));
        }
        MainScreen screen = dashboard();

        MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_FULL);
        TestSupport.waitFor(() -> MalwareDetectionManager.getScanProgress() == null && MalwareDetectionManager.getActiveInfectionCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.system_status_infected),
                ((TextView) screen.findViewById(R.id.textView_inside_circle_title)).getText().toString());
        assertEquals(app.getString(R.string.scan_now), ((TextView) screen.findViewById(R.id.button_system_status)).getText().toString());
    }

    @Test
    public void safetyStatusScreenFollowsAScanAfterTheAppComesBack() throws Exception {
        try (FileOutputStream out = new FileOutputStream(testVirus)) {
            out.write(EICAR.getBytes(StandardCharsets.US_ASCII));
        }
        MainScreen screen = dashboard();
        screen.openFragmentById(R.id.mainMenuSafetyStatus);
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().resume();

        MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_FULL);
        TestSupport.waitFor(() -> MalwareDetectionManager.getScanProgress() == null && MalwareDetectionManager.getActiveInfectionCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View status = screen.fragmentNavigator.getCurrentFragment().getView();
        assertEquals(app.getString(R.string.system_status_infected),
                ((TextView) status.findViewById(R.id.textView_inside_circle_title)).getText().toString());
    }

    @Test
    public void statusButtonCancelsARunningUpdate() throws Exception {
        MainScreen screen = dashboard();
        TextView button = (TextView) screen.findViewById(R.id.button_system_status);
        // an update server that sends the start of its answer, then waits
        BlockingQueue<UpdateResult> results = new ArrayBlockingQueue<>(1);
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onUpdateFinished(UpdateResult result) {
                results.add(result);
            }
        };
        CountDownLatch release = new CountDownLatch(1);
        try (ServerSocket held = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = held.accept()) {
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 99999\r\n\r\nversion=1\n".getBytes(StandardCharsets.US_ASCII));
                    release.await();
                    s.getOutputStream().write(new byte[8192]);
                } catch (Exception e) {
                    // the update has gone
                }
            }).start();
            System.setProperty("torrilix.server", "http://127.0.0.1:" + held.getLocalPort());
            CommonAppUpdater.addListener(listener);
            CommonAppUpdater.startUpdate();
            TestSupport.waitFor(() -> true);
            assertEquals(app.getString(R.string.button_initial_update_cancel), button.getText().toString());
            button.performClick();
            release.countDown();
            assertTrue(results.poll(20, TimeUnit.SECONDS).wasCancelled());
        } finally {
            CommonAppUpdater.removeListener(listener);
            System.clearProperty("torrilix.server");
        }
    }

    @Test
    public void statusButtonOpensPermissionsWhileAccessibilityIsMissing() throws Exception {
        // full theft protection set up, the accessibility service off
        ApplicationStateHelper.savePassword(app, "1234");
        PermissionHelper.savePin(app, "5678");
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminCheck.getAdminComponent(app));
        MainScreen screen = dashboard();
        assertEquals(app.getString(R.string.warning_permissions_not_granted),
                ((TextView) screen.findViewById(R.id.textView_inside_circle_title)).getText().toString());
        screen.findViewById(R.id.button_system_status).performClick();
        assertEquals(PermissionsScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockInfoScreenOpensEmergencyDialerAndGoesBackToLock() {
        TorrilixDeviceLocker.getLockedState().set(app, true);
        ElecomLockInfoScreen screen = Robolectric.buildActivity(ElecomLockInfoScreen.class).setup().get();
        screen.findViewById(R.id.goToEmergencyDialerButton).performClick();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(app).getNextStartedActivity().getAction());
        screen.findViewById(R.id.goToLockScreenButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockInfoScreenDestroyedWhileLockedDoesNotBringItselfBack() {
        TorrilixDeviceLocker.getLockedState().set(app, true);
        Robolectric.buildActivity(ElecomLockInfoScreen.class).setup().pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNotificationTapAskingForAScreenStartsTheMainScreenOnce() throws Exception {
        EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
        TestSupport.waitForStart();
        final Intent tap = new Intent(app, LoadingActivity.class).putExtra("torrilixScreenToLoad", 1)
                .putExtra("LoadingActivity.intentStartNotificationWithClickTarget", AntiVirusScreen.class);
        Robolectric.buildActivity(LoadingActivity.class, tap).create();
        assertEquals(MainScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the launcher with setup done and follows it to the main screen once init is complete. */
    private MainScreen dashboard() throws Exception {
        EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainScreen.class.getName(), next[0].getComponent().getClassName());
        assertTrue(InitialisationStorage.INIT_COMPLETED.get());
        main = Robolectric.buildActivity(MainScreen.class, next[0]).setup();
        return main.get();
    }

}
