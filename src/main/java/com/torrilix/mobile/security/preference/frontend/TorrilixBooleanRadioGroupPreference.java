/*
 * Shows a Boolean preference as two radio buttons, enable first and disable second, inside the
 * layout's single root ViewGroup. Each button's check listener is given the other button, so
 * choosing one can clear its partner. adaptViewAccordingToCurrentValue mirrors the stored value by
 * checking exactly one of them. Button labels come from XML attributes that may be string
 * resources or plain text.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.BooleanRadioCheckListener;

public final class TorrilixBooleanRadioGroupPreference extends TorrilixPreference {

	static private boolean assertionsDisabled = !TorrilixBooleanRadioGroupPreference.class.desiredAssertionStatus();
	
	
	public TorrilixBooleanRadioGroupPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.torrilix_boolean_radio_group_preference, Boolean.class);
		
		// set up mutually exclusive listeners
		makeRadioButtonsMutuallyExclusive();
		
		// translate and set button values
		String enableLabel = getStringAttribute(attrs, "preference_label_enable");
		String disableLabel = getStringAttribute(attrs, "preference_label_disable");
		getEnableButton().setText(enableLabel);
		getDisableButton().setText(disableLabel);
	}
	
	
	/**
	 * The superclass inflates the layout into this view, so child 0 is the layout's root; the
	 * index-based getters below depend on that structure.
	 */
	private ViewGroup getRoot(){
		View firstChild = getChildAt(0);
		if(!assertionsDisabled && !(firstChild instanceof ViewGroup))
			throw new AssertionError();
		return (ViewGroup)firstChild;	
	}
	
	
	public RadioButton getEnableButton(){
		return (RadioButton) getRoot().getChildAt(0);
	}
	
	
	private RadioButton getDisableButton(){
		return (RadioButton) getRoot().getChildAt(1);
	}


	@Override
	public void adaptViewAccordingToCurrentValue() {
		// A stored true checks enable and clears disable; false does the reverse.
		boolean curValue = getBooleanValue();
		getEnableButton().setChecked(curValue);
		getDisableButton().setChecked(!curValue);
	}
	
	
	private void makeRadioButtonsMutuallyExclusive(){
		
		setRadioButtonListener(getEnableButton(), getDisableButton());
		setRadioButtonListener(getDisableButton(), getEnableButton());
	}


	private void setRadioButtonListener(RadioButton selectedButton, RadioButton uncheckedButton) {
		selectedButton.setOnCheckedChangeListener(new BooleanRadioCheckListener(this, uncheckedButton));
	}
	
	@Override
	public void setEnabled(boolean enabled){
		// ViewGroup.setEnabled does not reach child views, so both buttons are set explicitly.
		super.setEnabled(enabled);
		
		getEnableButton().setEnabled(enabled);
		getDisableButton().setEnabled(enabled);
	}
}
