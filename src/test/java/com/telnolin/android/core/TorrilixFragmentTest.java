package com.telnolin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.torrilix.mobile.security.elecom.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TorrilixFragmentTest
{
	/**
	 * After setup the launcher routes to the main screen; its Settings menu item shows the settings
	 * screen, whose setup hook sets the title and hides the notification section, and whose switch
	 * writes its preference key.
	 */
	@Test
	public void settingsScreenRunsItsSetupHookAndItsSwitchWritesItsKey() throws Exception
	{
		TestSupport.waitForStart();
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		final Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final Activity screen = Robolectric.buildActivity(mainClass(main), main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		shadowOf(screen).clickMenuItem(R.id.actionbarMenuSettings);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.menu_settings), ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.notific).getVisibility());

		final TorrilixCheckBoxPreference sigqa = screen.findViewById(R.id.sigqaCheckbox);
		final boolean before = MalwareDetectionStorage.USER_WANTS_SIGQA.get();
		assertEquals(before, sigqa.getSwitch().isChecked());
		sigqa.getSwitch().performClick();
		assertEquals(!before, MalwareDetectionStorage.USER_WANTS_SIGQA.get());
		assertFalse(screen.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> mainClass(final Intent intent)
	{
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (final ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}
}
