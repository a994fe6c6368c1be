package com.telnolin.android.elecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.standin.StandInServer;

import java.io.File;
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

import unnamed.NewsletterFiles;
import unnamed.TaskScheduler;

/** The daily newsletter check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ElecomNewsLetterUpdateCheckTaskTest {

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
        TaskScheduler.runTask(app, ElecomNewsLetterUpdateCheckTask.class.getName());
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
    public void flagsAChangedFileOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getFilesDir(), NewsletterFiles.FILE_NAME);
        server.setNewsletter("Issue 1\n");
        run(app);
        assertTrue(EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());
        assertEquals("Issue 1\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.set(false);
        run(app);
        assertFalse("same file flagged again", EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());

        server.setNewsletter("Issue 2\n");
        run(app);
        assertTrue(EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.get());
        assertEquals("Issue 2\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
