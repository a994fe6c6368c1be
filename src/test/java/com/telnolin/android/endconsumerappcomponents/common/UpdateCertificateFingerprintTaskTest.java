package com.telnolin.android.endconsumerappcomponents.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.CertificatePinningStorage;
import com.telnolin.standin.StandInServer;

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
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static void run(final Application app) throws InterruptedException {
        TaskScheduler.runTask(app, UpdateCertificateFingerprintTask.class.getName());
        TestSupport.finishAsyncTasks();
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
