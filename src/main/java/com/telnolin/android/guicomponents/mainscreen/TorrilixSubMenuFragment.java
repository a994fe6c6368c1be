package com.telnolin.android.guicomponents.mainscreen;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.guicomponents.TorrilixFragmentHeader;

import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.MenuConfig;
import unnamed.ResourceIds;

/**
 * This Fragment should be used as a menu. Its TorrilixFragmentHeader can show the safety status
 * returned by {@link #getSafetyStatus()}.
 */

public abstract class TorrilixSubMenuFragment extends TorrilixFragment {
	/*
	 * --- Constructors and adapter-methods ---------------------------------------------------------------------------
	 */
	public MenuConfig getSafetyStatus() {
		// The default is null. getStatusTextColor and getStatusIcon dereference the config without
		// a check; updateSafetyStatusView checks for null first.
		return null;
	}

	public final TorrilixFragmentHeader getHeader() {
		return (TorrilixFragmentHeader) findViewById(ResourceIds.fragmentHeader);
	}

	public final int getStatusTextColor() {
		MenuConfig config = getSafetyStatus();
		// NOT_SAFE maps to red, PARTIALLY_SAFE to orange, and any other level to green.
		return config.getSafetyLevel() == SafetyLevel.NOT_SAFE
				? ColorRes.ik_red
				: config.getSafetyLevel() == SafetyLevel.PARTIALLY_SAFE
					? ColorRes.ik_orange
					: ColorRes.ik_green;
	}

	public final int getStatusIcon() {
		MenuConfig config = getSafetyStatus();
		return config.getSafetyLevel() == SafetyLevel.NOT_SAFE
				? DrawableRes.warning_red
				: config.getSafetyLevel() == SafetyLevel.PARTIALLY_SAFE
					? DrawableRes.warning_orange
					: DrawableRes.warning_green;
	}

	/**
	 * Sets the screen title from the given string resource and calls {@link #onStatusUpdated()}.
	 */
	public void setTitleResourceAndUpdate(int subTitleId) {
		// The title is set before the hook runs, so onStatusUpdated sees the new title.
		this.setScreenTitle(this.getString(subTitleId));
		onStatusUpdated();
	}

	/**
	 * Shows the safety status of {@link #getSafetyStatus()} in the fragment header.
	 */
	public void updateSafetyStatusView() {
		MenuConfig safetyFactors = getSafetyStatus();
		TorrilixFragmentHeader header = this.getHeader();
		if (safetyFactors != null && header != null) {
			// The status is shown only when the level is not SAFE and the description is
			// non-empty. Icon, text and color are set either way.
			boolean showStatus = !(safetyFactors.getSafetyLevel() == SafetyLevel.SAFE || safetyFactors.getDescription().isEmpty());
			header.showSafetyStatus(showStatus);
			header.setSafetyStatusIcon(this.getResources().getDrawable(this.getStatusIcon()));
			header.setSafetyStatusDescription(safetyFactors.getDescription());
			header.setSafetyStatusDescriptionColor(this.getStatusTextColor());
		}
	}

	/**
	 * Called after the header title was updated.
	 */
	public void onStatusUpdated() {

	}

	@Override
	public void onScreenSetup() {
		// leave it empty for subclasses.
	}
}
