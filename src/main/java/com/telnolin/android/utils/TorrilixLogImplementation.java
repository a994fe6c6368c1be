package com.telnolin.android.utils;

/**
 * Receiver of the messages of the Log facade, one method per level.
 */
public interface TorrilixLogImplementation
{
	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);
}
