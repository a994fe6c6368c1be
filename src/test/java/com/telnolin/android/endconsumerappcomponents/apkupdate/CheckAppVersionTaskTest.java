package com.telnolin.android.endconsumerappcomponents.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.telnolin.android.TestSupport;
import com.telnolin.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.AppUpdateNotifier;
import unnamed.TaskScheduler;

/** The daily app-version check against the stand-in server and its notification. */
@RunWith(RobolectricTestRunner.class)
public class CheckAppVersionTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private void check(final Application app) throws InterruptedException {
        TaskScheduler.runTask(app, CheckAppVersionTask.class.getName());
        TestSupport.finishAsyncTasks();
    }

    @Test
    public void notifiesOnlyForHigherVersionAndAtMostOnceAWeek() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestSupport.finishAsyncTasks();
        AppUpdateNotifier.init(app);
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        server.setAppVersion(1, "http://127.0.0.1/same.apk");
        check(app);
        assertEquals(1, (int) AppUpdaterStorage.NEWEST_AVAILABLE_APP_VERSION.get());
        assertEquals(0, notifications.size());

        server.setAppVersion(2, "http://127.0.0.1/new.apk");
        check(app);
        assertEquals(1, notifications.size());
        assertEquals("http://127.0.0.1/new.apk", AppUpdaterStorage.NEWEST_AVAILABLE_APP_DOWNLOAD_URL.get());

        AppUpdateNotifier.cancelNotification();
        check(app);
        assertEquals("notified again within a week", 0, notifications.size());

        AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORE_DATE.set(String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        check(app);
        assertEquals(1, notifications.size());
    }
}
