package com.telnolin.android.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.log.InternalLogStorage;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.utils.TorrilixLogImplementation;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FileLog;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest
{
	/** Turning advanced logging on trims a log past 20000000 bytes to its newer half and logs into the file. */
	@Test
	public void advancedLoggingTrimsOversizedLogAndWritesToIt() throws Exception
	{
		TestSupport.waitForStart();
		final TorrilixLogImplementation before = Log.implementation;
		try (BufferedWriter out = new BufferedWriter(new FileWriter(FileLog.getFile())))
		{
			out.write("oldest line\n");
			for (int i = 0; i < 450000; i++)
			{
				out.write("filler line of the internal log, number " + i + "\n");
			}
			out.write("newest line\n");
		}
		assertTrue(FileLog.size() > 20000000);
		try
		{
			InternalLogStorage.USER_WANTS_ADVANCED_LOGGING.set(true);
			Log.i("after trim");

			final long size = FileLog.size();
			assertTrue(size > 9000000 && size < 11000000);
			final String text = new String(Files.readAllBytes(FileLog.getFile().toPath()), StandardCharsets.UTF_8);
			assertTrue(text.startsWith("filler line"));
			assertFalse(text.contains("oldest line"));
			assertTrue(text.contains("newest line\n"));
			assertTrue(text.matches("(?s).*\\d\\d:\\d\\d:\\d\\d\\.\\d{3} I [^\\n]*: after trim\\n"));
		}
		finally
		{
			Log.setImplementation(before);
		}
	}
}
