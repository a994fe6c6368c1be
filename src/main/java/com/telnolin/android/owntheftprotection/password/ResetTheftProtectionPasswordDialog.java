/*
 * Once the app password is confirmed, runs SmsResetHandler.reset and, if a screen was given,
 * refreshes the main screen's current view so it reflects the reset.
 */
package com.telnolin.android.owntheftprotection.password;

import android.content.Context;

import com.telnolin.android.owntheftprotection.TheftProtectionScreen;

import unnamed.SmsResetHandler;

public final class ResetTheftProtectionPasswordDialog extends PasswordDialog
{
	public final TheftProtectionScreen screen;

	public ResetTheftProtectionPasswordDialog(final Context context,
			final TheftProtectionScreen screen)
	{
		super(context);

		this.screen = screen;
	}

	@Override
	public final void onCorrectPasswordEntered()
	{
		SmsResetHandler.reset(getContext());

		if (this.screen != null)
		{
			this.screen.getMainScreen().refreshCurrentScreen();
		}
	}
}
