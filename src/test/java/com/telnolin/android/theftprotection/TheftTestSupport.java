package com.telnolin.android.theftprotection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnolin.android.commonappcomponents.InitialisationStorage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * Shared by the theft-protection and app-blocking tests: waits for the app's own start and resets
 * the once-per-process state that an earlier test's application left behind.
 */
public final class TheftTestSupport {

	private TheftTestSupport() {
	}

	/** Waits until the app's background start (AppBootstrap.initializeApp) has completed. */
	public static void waitForStart() throws InterruptedException {
		for (int i = 0; i < 300 && !InitialisationStorage.INIT_COMPLETED.get(); i++) {
			Thread.sleep(50);
		}
		assertTrue("app start did not complete", InitialisationStorage.INIT_COMPLETED.get());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets a static field, so a component set up once per process is set up again for this test. */
	public static void setStatic(final Class<?> type, final String name, final Object value) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A GSM SMS-DELIVER PDU as the radio hands it over (no SMSC, 7-bit text of ASCII letters/digits). */
	public static byte[] pdu(final String from, final String text) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final String digits = from.replace("+", "");
		out.write(0);
		out.write(4);
		out.write(digits.length());
		out.write(from.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			final int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | (digits.charAt(i) - '0'));
		}
		out.write(0);
		out.write(0);
		for (int i = 0; i < 7; i++) {
			out.write(0x11);
		}
		out.write(text.length());
		int bits = 0;
		int acc = 0;
		for (final char c : text.toCharArray()) {
			acc |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(acc & 0xff);
				acc >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			out.write(acc & 0xff);
		}
		return out.toByteArray();
	}
}
