package com.telnolin.android.appblocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolin.android.TestSupport;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.endconsumerappcomponents.appblocking.AppBlockingNotificationActivity;
import com.torrilix.mobile.security.elecom.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Collections;

import unnamed.AppBlocker;
import unnamed.AppBlockingActivator;
import unnamed.SettingsChecker;

/**
 * App blocking: launches seen in the usage stats, the block screen and its password, relock on
 * screen off, and the block list following package removals.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBlockingTest {

	private static final String BLOCKED = "com.example.banking";
	private static final String FREE = "com.example.notes";
	private static final String HOME = "com.example.launcher";

	private Application app;
	private long lastUse;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.waitForStart();
		final ShadowPackageManager pm = shadowOf(app.getPackageManager());
		install(pm, HOME, Intent.CATEGORY_HOME);
		install(pm, BLOCKED, Intent.CATEGORY_LAUNCHER);
		install(pm, FREE, Intent.CATEGORY_LAUNCHER);
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
		SettingsChecker.setAppBlockingPassword("open4me", app);

		// once-per-process start, done again on this test's application
		TorrilixAppLaunchDetector.handler = null;
		AppBlocker.blockActivity = null;
		TestSupport.setStatic(AppBlockingActivator.class, "activated", false);
		AppBlockingActivator.activate(app);
		AppBlocker.blockApps(Collections.singleton(BLOCKED));
		lastUse = System.currentTimeMillis();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drop what the start opened
		}
	}

	private static void install(final ShadowPackageManager pm, final String pkg, final String category) {
		final PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		final ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** The app comes to the foreground; returns the package the block screen was opened for, or null. */
	private String launch(final String pkg) {
		final UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		lastUse += 1000;
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(lastUse).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent started;
		String blockedFor = null;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(AppBlockingNotificationActivity.class.getName())) {
				blockedFor = started.getStringExtra(AppBlocker.getBlockedPackageExtra());
			}
		}
		return blockedFor;
	}

	private void unlock(final String password) {
		final Intent block = new Intent(app, AppBlockingNotificationActivity.class).putExtra(AppBlocker.getBlockedPackageExtra(), BLOCKED);
		final AppBlockingNotificationActivity screen = Robolectric.buildActivity(AppBlockingNotificationActivity.class, block).setup().get();
		// the blocked app's name follows the info text after its space
		assertTrue(((TextView) screen.findViewById(R.id.appPackageName)).getText().toString().endsWith(": " + screen.getAppLabel(BLOCKED)));
		((EditText) screen.findViewById(R.id.password_for_unlock)).setText(password);
		screen.findViewById(R.id.unlock_app).performClick();
	}

	@Test
	public void blockedAppOpensTheBlockScreen_anotherDoesNot() {
		assertEquals(BLOCKED, launch(BLOCKED));
		assertNull(launch(FREE));
	}

	@Test
	public void rightPasswordLetsTheAppRunUntilTheScreenTurnsOff() {
		assertEquals(BLOCKED, launch(BLOCKED));
		unlock("wrong1");
		assertNull(shadowOf(app).getNextStartedActivity());

		unlock("open4me");
		assertEquals(BLOCKED, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		launch(HOME);
		assertNull(launch(BLOCKED));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		launch(HOME);
		assertEquals(BLOCKED, launch(BLOCKED));
	}

	@Test
	public void removedPackageLeavesTheBlockList() {
		assertNotNull(AppBlocker.getBlockList().findApp(FREE));
		shadowOf(app.getPackageManager()).removePackage(FREE);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + FREE)));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(AppBlocker.getBlockList().findApp(FREE));
	}
}
