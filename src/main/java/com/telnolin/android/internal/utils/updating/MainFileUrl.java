/*
 * Builds the update-server URL for a named script, adding query parameters from a name-sorted
 * registry of UrlParameter providers. Parameters A and B are registered on the first build and
 * come from native calls, with null replaced by an empty string. Before reading A, the device ID
 * and Android ID are passed to the native side once READ_PHONE_STATE is granted.
 */
package com.telnolin.android.internal.utils.updating;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telnolin.android.commonappcomponents.CommonAppInitialization;
import com.telnolin.android.internal.utils.Log;

import java.util.Map;
import java.util.TreeMap;

import unnamed.DeviceIdentity;

public final class MainFileUrl
{
/**
 * Template for one query value: resolveValue calls the subclass's computeValue and reports the
 * result before returning it.
 */
public static abstract class UrlParameter
{
	public static String getValue(final UrlParameter p, final Context context)
	{
		return p.resolveValue(context);
	}

	public abstract String computeValue(final Context context);

	public final String resolveValue(final Context context)
	{
		final String value = computeValue(context);
		reportParameter(value);
		return value;
	}
}

/**
 * TreeMap keeps the keys sorted, so the query lists them alphabetically, e.g. A, then B, then
 * names added through addParameter. A duplicate name replaces the earlier provider.
 */
public static final Map<String, UrlParameter> providers = new TreeMap<String, UrlParameter>();

public static boolean initialized = false;

public static String getParameterA(final Context context)
{
	return readParameterA(context);
}

public static String getParameterB()
{
	return readParameterB();
}

public static void reportParameter(final String parameter)
{
	validateParameter(parameter);
}

public static synchronized void registerParameters()
{
	if (!initialized)
	{
		// Providers added under A or B through addParameter before the first build are overwritten
		// here.
		providers.put("A", new UrlParameter()
		{
			@Override
			public String computeValue(final Context context)
			{
				return getParameterA(context);
			}
		});
		providers.put("B", new UrlParameter()
		{
			@Override
			public String computeValue(final Context context)
			{
				return getParameterB();
			}
		});

	}

	initialized = true;
}

public static synchronized void addParameter(final String name, final UrlParameter provider)
{
	providers.put(name, provider);
}

public static void validateParameter(final String parameter)
{
}

public static synchronized String buildUpdateUrl(final Context context, final String scriptName)
{
	registerParameters();

	validateParameter(scriptName);

	final StringBuilder builder = new StringBuilder();

	builder.append(String.format("https://updates.vendor.example/cgi-bin/%s.pl?", scriptName));

	boolean first = true;

	for (final Map.Entry<String, UrlParameter> entry : providers.entrySet())
	{
		// There is no separator before the first pair and an '&' before each later one, e.g.
		// script.pl?A=x&B=y. Values are appended exactly as returned, with no URL encoding.
		builder.append(first ? "" : "&");
		builder.append(entry.getKey());
		builder.append("=");
		builder.append(UrlParameter.getValue(entry.getValue(), context));

		first = false;
	}

	return builder.toString();
}

public static native String getUpdateUrlParameterAImpl();

public static native String getUpdateUrlParameterBImpl();

public static boolean androidIdSet = false;

public static String readParameterA(final Context context)
{
	initIdentifiers(context);

	String parameterA = getUpdateUrlParameterAImpl();

	if (parameterA == null)
	{
		Log.w("Returning empty update parameter A");
		parameterA = "";
	}

	return parameterA;
}

public static String readParameterB()
{
	String parameterB = getUpdateUrlParameterBImpl();

	if (parameterB == null)
	{
		Log.w("Returning empty update parameter B");
		parameterB = "";
	}

	return parameterB;
}

public static synchronized void initIdentifiers(final Context context)
{
	// Once androidIdSet is true the body is skipped. Until the permission is granted, each call
	// checks it again and leaves the native identifiers unset.
	if (!androidIdSet && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
	{
		final String imei = DeviceIdentity.getDeviceId(context);
		CommonAppInitialization.setUniqueDeviceIdImpl(imei);

		CommonAppInitialization.setAndroidIdImpl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		androidIdSet = true;
	}
}

}
