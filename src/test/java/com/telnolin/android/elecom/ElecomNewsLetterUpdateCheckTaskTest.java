package com.telnolin.android.elecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telnolin.android.TestSupport;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static void run(final Application app) throws InterruptedException {
        TaskScheduler.runTask(app, ElecomNewsLetterUpdateCheckTask.class.getName());
        TestSupport.finishAsyncTasks();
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
