/*
 * Asks for the app password before a preference change takes effect: a correct password passes the
 * stored value to the preference through handleProtectionDialogOk, while Cancel calls
 * handleProtectionDialogNotOk and the value is dropped.
 */
package com.telnolin.android.owntheftprotection;

import com.telnolin.android.guicomponents.preferences.TorrilixPreference;
import com.telnolin.android.owntheftprotection.password.PasswordDialog;

public final class PreferencePasswordDialog<DataType> extends PasswordDialog
{
	public final TorrilixPreference<DataType> preference;
	public final DataType value;

	public PreferencePasswordDialog(final TorrilixPreference<DataType> preference,
			final DataType value)
	{
		super(preference.getContext());

		this.preference = preference;
		this.value = value;
	}

	@Override
	public void onCancelClicked()
	{
		this.preference.handleProtectionDialogNotOk();
	}

	@Override
	public void onCorrectPasswordEntered()
	{
		this.preference.handleProtectionDialogOk(this.value);
	}
}
