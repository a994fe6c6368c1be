package com.telnolin.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StringResources;

@RunWith(RobolectricTestRunner.class)
public class BuildTest
{
	@Test
	public void pinnedStringResolvesByItsLiteralIdAndNativeStandInsLoad()
	{
		final Application app = RuntimeEnvironment.getApplication();
		assertEquals("Security", app.getString(StringResources.app_name));
		System.loadLibrary("torrilix_android_commonappcomponents");
		System.loadLibrary("torrilix_android_ikaruslicensing");
	}
}
