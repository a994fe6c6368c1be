package com.telnolin.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shared by the tests: the stand-in server, waiting for the app's own start and background work,
 * finding views by text, and resetting the once-per-process state an earlier test's application left behind.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server and points the app at it. */
	public static StandInServer startServer() throws IOException {
		final StandInServer server = StandInServer.start(0);
		System.setProperty("torrilix.server", server.getBaseUrl());
		return server;
	}

	public static void stopServer(final StandInServer server) {
		System.clearProperty("torrilix.server");
		server.stop();
	}

	/** Lets the main looper run until the condition holds (at most 20 s); the condition is called once per turn. */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		boolean held;
		while (!(held = condition.call()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", held);
	}

	/** Waits until the app's background start (AppBootstrap.initializeApp) has completed. */
	public static void waitForStart() throws Exception {
		waitFor(() -> InitialisationStorage.INIT_COMPLETED.get());
	}

	/** Lets queued AsyncTasks run (the main looper runs meanwhile: their work may wait for it), then their onPostExecute. */
	public static void finishAsyncTasks() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		for (int i = 0; !done.await(50, TimeUnit.MILLISECONDS); i++) {
			assertTrue(i < 400);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first visible text view under view showing text, or null. */
	public static View find(final View view, final String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Reads a static field. */
	public static Object getStatic(final Class<?> type, final String name) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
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
