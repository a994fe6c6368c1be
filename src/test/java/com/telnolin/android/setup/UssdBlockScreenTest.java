package com.telnolin.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.ussd.UssdBlockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The USSD filter: the screen the system sends tel: intents to.
 */
@RunWith(RobolectricTestRunner.class)
public class UssdBlockScreenTest {

	private static final ComponentName DIALER = new ComponentName("com.android.dialer", "com.android.dialer.Dial");

	@Before
	public void setUp() {
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("tel");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(DIALER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(DIALER, filter);
	}

	private static UssdBlockScreen open(final String uri) {
		return Robolectric.buildActivity(UssdBlockScreen.class, new Intent(Intent.ACTION_DIAL, Uri.parse(uri))).setup().get();
	}

	@Test
	public void aUssdCodeIsHeldForConfirmationAndOnlyCopied() {
		final UssdBlockScreen screen = open("tel:*100%23");
		assertEquals("*100#", ((EditText) screen.findViewById(R.id.ussd_number)).getText().toString());
		final Button call = (Button) screen.findViewById(R.id.ussd_callbutton);
		assertFalse(call.isEnabled());
		screen.findViewById(R.id.ussd_checkbox).performClick();
		assertTrue(call.isEnabled());
		call.performClick();
		final ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("*100#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(screen.isFinishing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aPlainNumberGoesOnToTheDialer() {
		final UssdBlockScreen screen = open("tel:0123456789");
		final Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());
		assertEquals(DIALER, dial.getComponent());
		assertTrue(screen.isFinishing());
	}
}
