package com.telnolin.android.endconsumerappcomponents.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.telnolin.android.commonappcomponents.CertificatePinningStorage;
import com.telnolin.standin.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskScheduler;

/** The daily certificate-pin refresh against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCertificateFingerprintTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("torrilix.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("torrilix.server");
        server.stop();
    }

    private static void run(final Application app) throws InterruptedException {
        TaskScheduler.runTask(app, UpdateCertificateFingerprintTask.class.getName());
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // the main looper runs meanwhile: start-up work may wait for it
        for (int i = 0; !done.await(50, TimeUnit.MILLISECONDS); i++) {
            assertTrue(i < 400);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesThePinsItReceives() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        run(app);
        assertEquals(server.getLeafPin(), CertificatePinningStorage.LEAF_CERTIFICATE.get());
        assertEquals(server.getIntermediatePin(), CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.get());

        server.setPins("sha256/bmV3TGVhZg==", "sha256/bmV3SW50ZXJtZWRpYXRl");
        run(app);
        assertEquals("sha256/bmV3TGVhZg==", CertificatePinningStorage.LEAF_CERTIFICATE.get());
        assertEquals("sha256/bmV3SW50ZXJtZWRpYXRl", CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.get());
    }
}
