package com.telnolin.android.commonappcomponents.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.telnolin.android.TestSupport;
import com.telnolin.android.elecom.ElecomWizardCompleteScreen;
import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.internal.utils.updating.MainFileUrl;
import com.telnolin.android.malwaredetection.engine.ScanEngine;
import com.telnolin.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.CallbackDispatcher;
import unnamed.IdResources;
import unnamed.StringResourceIds;
import unnamed.TaskScheduler;
import unnamed.UpdateListener;
import unnamed.UpdateResult;

/** Virus-database updates against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class CommonAppUpdaterTest {

    private StandInServer server;
    private final BlockingQueue<UpdateResult> results = new LinkedBlockingQueue<UpdateResult>();
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onUpdateFinished(final UpdateResult result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // the app's own start runs on a thread of its own; updates here wait until it is done
        TestSupport.waitForStart();
        CommonAppUpdater.addListener(listener);
        // the engine is a process singleton; each test has its own files folder
        TestSupport.setStatic(ScanEngine.class, "instance", null);
    }

    @After
    public void tearDown() {
        CommonAppUpdater.removeListener(listener);
        TestSupport.stopServer(server);
    }

    private UpdateResult update() throws InterruptedException {
        CommonAppUpdater.startUpdate();
        final UpdateResult result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("update did not finish", result);
        assertNull(CommonAppUpdater.getCurrentUpdate());
        return result;
    }

    @Test
    public void updateUrlCarriesTheDevicesAndroidId() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c9d2b7f4e38");
        MainFileUrl.androidIdSet = false;
        final String url = MainFileUrl.buildUpdateUrl(app, "update");
        assertTrue(url, url.contains("B=5a1e0c9d2b7f4e38"));
    }

    @Test
    public void updateInstallsNewerDatabaseAndNextScanUsesIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File sample = new File(app.getFilesDir(), "sample.bin");
        Files.write(sample.toPath(), "a brand-new threat".getBytes(StandardCharsets.UTF_8));
        final StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(sample.toPath()))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        server.setDatabase("#date|" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())
                + "\nversion|7\nsha256|" + hex + "|Android.Test.New|9|MALWARE\n");
        final ScanEngine engine = ScanEngine.getInstance(app);
        assertTrue(engine.load());
        assertNull(engine.scanFile(sample));

        final UpdateResult result = update();
        assertFalse(result.hasFailed());
        assertTrue(result.wasDatabaseUpdated());
        assertEquals(7, CommonAppUpdater.getDatabaseMetaData().getRevision());
        assertTrue(UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get() > 0);
        assertTrue(engine.load());
        assertEquals("Android.Test.New", engine.scanFile(sample).name);

        // the same version again: nothing to download
        assertFalse(update().wasDatabaseUpdated());
    }

    @Test
    public void failedDownloadKeepsOldDatabaseAndReportsError() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final long before = CommonAppUpdater.getDatabaseMetaData().getRevision();
        TestSupport.finishAsyncTasks();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
        final MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.navigateTo(AntiVirusScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        main.findViewById(IdResources.buttonUpdate).performClick();
        final UpdateResult result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull(result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.getErrorCode());
        assertEquals(app.getString(StringResourceIds.update_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, CommonAppUpdater.getDatabaseMetaData().getRevision());
        assertEquals(0L, (long) UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get());
    }

    @Test
    public void automaticUpdateIsScheduledAtStartAndKeepsTheWifiRule() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishAsyncTasks();
        assertTrue(TaskScheduler.getScheduledTime(app, AutomaticUpdateTask.class) > System.currentTimeMillis());

        UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.set(true);
        TaskScheduler.runTask(app, AutomaticUpdateTask.class.getName());
        assertNull("started without Wi-Fi", CommonAppUpdater.getCurrentUpdate());

        UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.set(false);
        TaskScheduler.runTask(app, AutomaticUpdateTask.class.getName());
        final UpdateResult result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull(result);
        assertTrue(result.wasDatabaseUpdated());
    }

    /** A licensed user leaves the wizard's last step; returns the result of the update this starts, null when none. */
    private UpdateResult completeSetup() throws Exception {
        TestSupport.finishAsyncTasks();
        final ElecomWizardCompleteScreen last = Robolectric.buildActivity(ElecomWizardCompleteScreen.class).setup().get();
        CallbackDispatcher.getInstance().showNextScreen(last);
        shadowOf(Looper.getMainLooper()).idle();
        return results.poll(CommonAppUpdater.getCurrentUpdate() == null ? 0 : 20, TimeUnit.SECONDS);
    }

    @Test
    public void firstUpdateAfterSetupStartsOnWifi() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final UpdateResult result = completeSetup();
        assertNotNull(result);
        assertFalse(result.hasFailed());
    }

    @Test
    public void firstUpdateAfterSetupWithoutWifiOnlyTellsTheUser() throws Exception {
        assertNull(completeSetup());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.update_not_started_wifi_disabled), ShadowToast.getTextOfLatestToast());
    }
}
