package com.telnolin.android.endconsumerappcomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.CertificatePinningStorage;
import com.telnolin.android.elecom.ElecomNewsLetterUpdateCheckTask;
import com.telnolin.android.endconsumerappcomponents.apkupdate.AppUpdaterStorage;
import com.telnolin.android.endconsumerappcomponents.apkupdate.CheckAppVersionTask;
import com.telnolin.android.endconsumerappcomponents.common.UpdateCertificateFingerprintTask;
import com.telnolin.standin.StandInServer;
import com.torrilix.mobile.security.admin.DeviceAdminDisablingReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.AppSettings;
import unnamed.AppUpdateNotifier;
import unnamed.NewsletterFiles;
import unnamed.TaskScheduler;

/** The daily tasks that ask the stand-in server: app version, certificate pins, newsletter. */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static void run(final Application app, final Class<?> task) throws InterruptedException {
        TaskScheduler.runTask(app, task.getName());
        TestSupport.finishAsyncTasks();
    }

    @Test
    public void versionCheckNotifiesOnlyForHigherVersionAndAtMostOnceAWeek() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishAsyncTasks();
        AppUpdateNotifier.init(app);
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        server.setAppVersion(1, "http://127.0.0.1/same.apk");
        run(app, CheckAppVersionTask.class);
        assertEquals(1, (int) AppUpdaterStorage.NEWEST_AVAILABLE_APP_VERSION.get());
        assertEquals(0, notifications.size());

        server.setAppVersion(2, "http://127.0.0.1/new.apk");
        run(app, CheckAppVersionTask.class);
        assertEquals(1, notifications.size());
        assertEquals("http://127.0.0.1/new.apk", AppUpdaterStorage.NEWEST_AVAILABLE_APP_DOWNLOAD_URL.get());

        AppUpdateNotifier.cancelNotification();
        run(app, CheckAppVersionTask.class);
        assertEquals("notified again within a week", 0, notifications.size());

        AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORE_DATE.set(String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        run(app, CheckAppVersionTask.class);
        assertEquals(1, notifications.size());
    }

    @Test
    public void pinTaskStoresThePinsItReceives() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        run(app, UpdateCertificateFingerprintTask.class);
        assertEquals(server.getLeafPin(), CertificatePinningStorage.LEAF_CERTIFICATE.get());
        assertEquals(server.getIntermediatePin(), CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.get());

        server.setPins("sha256/bmV3TGVhZg==", "sha256/bmV3SW50ZXJtZWRpYXRl");
        run(app, UpdateCertificateFingerprintTask.class);
        assertEquals("sha256/bmV3TGVhZg==", CertificatePinningStorage.LEAF_CERTIFICATE.get());
        assertEquals("sha256/bmV3SW50ZXJtZWRpYXRl", CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.get());
    }

    @Test
    public void newsletterTaskFlagsAChangedFileOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getFilesDir(), NewsletterFiles.FILE_NAME);
        server.setNewsletter("Issue 1\n");
        run(app, ElecomNewsLetterUpdateCheckTask.class);
        assertTrue(EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());
        assertEquals("Issue 1\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.set(false);
        run(app, ElecomNewsLetterUpdateCheckTask.class);
        assertFalse("same file flagged again", EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());

        server.setNewsletter("Issue 2\n");
        run(app, ElecomNewsLetterUpdateCheckTask.class);
        assertTrue(EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());
        assertEquals("Issue 2\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void disablingDeviceAdminSendsTheRequestWithoutHoldingTheMainThread() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c9d2b7f4e38");
            AppSettings.DEVICE_ADMIN_DISABLE_URL.set(app, "http://127.0.0.1:" + listener.getLocalPort() + "/disabled?imei=$imei");
            final CountDownLatch returned = new CountDownLatch(1);
            final String[] request = new String[1];
            final boolean[] answeredAfterReturn = new boolean[1];
            final Thread serverSide = new Thread(() -> {
                try (Socket connection = listener.accept()) {
                    request[0] = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    answeredAfterReturn[0] = returned.await(5, TimeUnit.SECONDS);
                    connection.getOutputStream().write("HTTP/1.0 204 No Content\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                } catch (final Exception e) {
                    request[0] = e.toString();
                }
            });
            serverSide.start();

            new DeviceAdminDisablingReceiver().onDisabled(app, new Intent());
            returned.countDown();
            serverSide.join(10000);
            assertTrue("the callback waited for the server", answeredAfterReturn[0]);
            assertEquals("GET /disabled?imei=5a1e0c9d2b7f4e38 HTTP/1.1", request[0]);
        }
    }
}
