/*
 * Screen for setting the remote-command PIN after the setup wizard has finished. On setup it jumps
 * straight to the theft protection screen when a PIN already exists; otherwise it sets the texts
 * and wires the Next button to submitPin. A PIN that passes AdminPinCheck is saved, cached in
 * TheftProtectionStorage.pin, and the screen then moves on.
 */
package com.telnolin.android.owntheftprotection.password;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.owntheftprotection.TheftProtectionScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

import unnamed.AdminPinCheck;
import unnamed.FragmentCallbacks2;
import unnamed.LayoutIds;
import unnamed.PermissionHelper;
import unnamed.PinEntryListener;
import unnamed.PinTextProvider;
import unnamed.ViewIds;

public final class CreatePinLaterScreen extends TorrilixFragment implements FragmentCallbacks2
{
	@Override
	public void onFragmentStop()
	{
		// Without focus there is no window token to pass, so the keyboard is hidden only when a
		// view holds focus.
		if (this.getActivity().getCurrentFocus() != null)
		{
			((InputMethodManager) this.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean isTitleEnabled()
	{
		return false;
	}

	public final void openTheftProtectionScreen()
	{
		this.navigateTo(TheftProtectionScreen.class);
	}

	public static void submitPinFor(CreatePinLaterScreen screen)
	{
		screen.submitPin();
	}

	/**
	 * Does nothing when verification fails, so the user stays here. On success readPin is called
	 * before clearPinFields, then the screen navigates away.
	 */
	public final void submitPin()
	{
		if (AdminPinCheck.verifyPin(this.getActivity(), new PinEntryListener(CreatePinLaterScreen.this)))
		{
			PermissionHelper.savePin(this.getActivity(), AdminPinCheck.readPin(CreatePinLaterScreen.this));
			
			TheftProtectionStorage.pin = AdminPinCheck.readPin(CreatePinLaterScreen.this);
			
			AdminPinCheck.clearPinFields(CreatePinLaterScreen.this);
			this.openTheftProtectionScreen();
		}
	}

	@Override
	public void onScreenSetup()
	{		
		// A PIN already exists, so there is nothing to create here
		if (PermissionHelper.isPinDefined(getActivity())) 
		{
			openTheftProtectionScreen();
			return;
		}
		
		((Button) this.findViewById(ViewIds.buttonNext))
		.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitPinFor(CreatePinLaterScreen.this);
			}
		});
		
		((TextView) this.findViewById(ViewIds.Title)).setText(PinTextProvider.getInstance().getTitleText());
		TextView above = (TextView) this.findViewById(ViewIds.above);
		above.setText(PinTextProvider.getInstance().getAboveText());
	}

	@Override
	public int getLayoutId()
	{
		return LayoutIds.create_pin_later_screen;
	}
}
