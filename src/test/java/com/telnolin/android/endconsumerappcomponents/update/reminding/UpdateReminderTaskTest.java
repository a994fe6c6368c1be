package com.telnolin.android.endconsumerappcomponents.update.reminding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskScheduler;

/** The outdated-database reminder. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTaskTest {

    private static int remindersFor(final Application app, final long databaseAge) throws Exception {
        final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - databaseAge));
        Files.write(new File(app.getFilesDir(), CommonAppUpdater.DATABASE_FILE).toPath(),
                ("#date|" + date + "\nversion|3\n").getBytes(StandardCharsets.UTF_8));
        TaskScheduler.runTask(app, UpdateReminderTask.class.getName());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void remindsOnlyOfADatabaseOlderThanAWeek() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
        assertEquals(0, remindersFor(app, 0));
        assertEquals(1, remindersFor(app, 8L * 24 * 3600 * 1000));
    }
}
