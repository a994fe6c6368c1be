/*
 * Logs screen that supplies a log file sender bound to the hosting activity, created anew on each
 * request.
 */
package com.telnolin.android.elecom;

import com.telnolin.android.commonappcomponents.log.LogFileSender;
import com.telnolin.android.endconsumerappcomponents.common.LogsScreen;

import unnamed.ElecomLogFileSender;

public final class ElecomLogsScreen extends LogsScreen {

	@Override
	public LogFileSender createLogFileSender() {
		return new ElecomLogFileSender(getActivity());
	}

}
