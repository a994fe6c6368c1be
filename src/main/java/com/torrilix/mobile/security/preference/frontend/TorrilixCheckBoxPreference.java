/*
 * Shows a Boolean preference as a check box next to a text label, choosing a small or regular
 * layout from the preference_small attribute. Clicks on the box and on the whole row go to
 * listeners that hold this preference. adaptViewAccordingToCurrentValue copies the stored value
 * into the box.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.CheckBoxClickListener;
import unnamed.CheckBoxRowClickListener;

public final class TorrilixCheckBoxPreference extends TorrilixPreference {

	public TorrilixCheckBoxPreference(final Context context, final AttributeSet attrs) {
		// getLayout is static because it must run before super; a missing attribute defaults to
		// false, which gives the regular layout.
		super(context, attrs, getLayout(attrs), Boolean.class);
		
		try {
			// set label
			
			int stringId = attrs.getAttributeResourceValue(TorrilixApplication.getResourceNamespace(), "preference_text", -1);
			String text;
			if (stringId == -1) {
				// string id not found, try to read parameter unformatted
				text = attrs.getAttributeValue(TorrilixApplication.getResourceNamespace(), "preference_text");
			} else {
				text = context.getString(stringId);
			}
			
			getTextView().setText(text);
			
			
			getViewGroup().setOnClickListener(new CheckBoxRowClickListener(this));
			getCheckBox().setOnClickListener(new CheckBoxClickListener(this));
			
		} catch (RuntimeException e) {
			AppLog.error("Cannot create TorrilixCheckBoxPreference", e);
			throw e;
		}
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		
		getCheckBox().setEnabled(enabled);
		getTextView().setEnabled(enabled);
	}

	private ViewGroup getViewGroup() {
		return (ViewGroup) getChildAt(0);
	}
	
	public CheckBox getCheckBox() {
		// Both layouts must put the check box at index 0 and the label at index 1 of the root
		// ViewGroup.
		return (CheckBox) ((ViewGroup) getChildAt(0)).getChildAt(0);
	}
	
	private TextView getTextView() {
		return (TextView) ((ViewGroup) getChildAt(0)).getChildAt(1);
	}

	@Override
	public void adaptViewAccordingToCurrentValue() {
		final boolean curValue = getBooleanValue();

		getCheckBox().setChecked(curValue);
	}
	
	
	private static int getLayout(AttributeSet attrs) {
		if (attrs.getAttributeBooleanValue(TorrilixApplication.getResourceNamespace(), "preference_small", false)) {
			return R.layout.torrilix_checkbox_preference_small;
		} else {
			return R.layout.torrilix_checkbox_preference;
		}
	}
}
