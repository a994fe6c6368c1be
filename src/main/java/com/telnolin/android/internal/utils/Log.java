/*
 * A static logging front end that forwards debug, info, warn and error messages to a pluggable
 * TorrilixLogImplementation, prefixing each with the calling class and method. Until an
 * implementation is set, every call does nothing. The exception variants append the stack trace
 * text after a newline.
 */
package com.telnolin.android.internal.utils;

import com.telnolin.android.utils.TorrilixLogImplementation;

public final class Log
{

/**
 * Volatile, so a setImplementation on one thread is seen by logging threads. Each method reads it
 * once into a local, so the null check and the call use the same instance.
 */
public static volatile TorrilixLogImplementation implementation;

public static void d(final String message)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.debug(getCallingMethodName() + ": " + message);
	}
}

public static void e(final String message)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.error(getCallingMethodName() + ": " + message);
	}
}

public static void e(final String message, final Exception ex)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.error(getCallingMethodName() + ": " + message + '\n' + android.util.Log.getStackTraceString(ex));
	}
}

public static String getCallingMethodName()
{
	try
	{
		// Frames 0 and 1 belong to getStackTrace, frame 2 is this method and frame 3 the d/e/i/w
		// method. Index 4 is therefore the code that called Log; a different call depth names
		// another frame.
		final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];

		return stackTraceElement.getClassName() + '.' + stackTraceElement.getMethodName();
	}
	catch (final Exception e)
	{
		return "Unknown VENDOR class or method:\n" + android.util.Log.getStackTraceString(e);
	}
}

public static void i(final String message)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.info(getCallingMethodName() + ": " + message);
	}
}

public static void setImplementation(final TorrilixLogImplementation implementation)
{
	Log.implementation = implementation;
}

public static void w(final String message)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.warn(getCallingMethodName() + ": " + message);
	}
}

public static void w(final String message, final Exception ex)
{
	final TorrilixLogImplementation implementation = Log.implementation;
	if (implementation != null)
	{
		implementation.warn(getCallingMethodName() + ": " + message + '\n' + android.util.Log.getStackTraceString(ex));
	}
}

}
