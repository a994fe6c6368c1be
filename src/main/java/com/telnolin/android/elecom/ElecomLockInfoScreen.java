/*
 * Lock-screen information activity that wires its optional buttons and shows who owns the device.
 * The emergency button opens the dialer, the lock-screen button closes the activity, and the owner
 * line is shown only when at least one owner name is stored.
 */
package com.telnolin.android.elecom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

import java.util.Set;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.OwnerInfo;
import unnamed.StringResources;

public class ElecomLockInfoScreen extends TorrilixDeviceLocker.InformationActivity {

	public final Button getEmergencyDialerButton() {
		return (Button) findViewById(IdResources.goToEmergencyDialerButton);
	}

	public final Button getLockScreenButton() {
		return (Button) findViewById(IdResources.goToLockScreenButton);
	}

	public final TextView getOwnerInfoView() {
		return (TextView) findViewById(IdResources.ownerInfo);
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.elecom_lock_info_screen;
	}

	@Override
	public void onAfterCreate() {
		Button emergencyDialerButton = getEmergencyDialerButton();
		// Each button is wired only if the layout contains it; the owner text view further down is
		// used without such a check.
		if (emergencyDialerButton != null) {
			emergencyDialerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchEmergencyDialer();
				}
			});
		}

		Button lockScreenButton = getLockScreenButton();
		if (lockScreenButton != null) {
			lockScreenButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					closeActivity();
				}
			});
		}

		TextView ownerInfoView = getOwnerInfoView();
		Set<String> ownerNames = OwnerInfo.getOwnerNames();
		if (!ownerNames.isEmpty()) {
			// Only one name is shown, the first in the set's iteration order; with several stored
			// names, which one that is depends on the set implementation.
			String ownerInfoText = String.format(getString(StringResources.lock_screen_owner_info), ownerNames.iterator().next());
			ownerInfoView.setText(ownerInfoText);
		}
		// GONE hides the line when there are no names and also removes the space it would take in
		// the layout.
		ownerInfoView.setVisibility(ownerNames.isEmpty() ? View.GONE : View.VISIBLE);
	}

}
