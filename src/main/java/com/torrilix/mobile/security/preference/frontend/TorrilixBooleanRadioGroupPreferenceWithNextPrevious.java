/*
 * Presents a Boolean preference as one step of a next/previous sequence: enable and disable radio
 * buttons, a description text, and next and previous buttons. Next stores the chosen value through
 * setValueFromSubclass and advances only when that call returns true, while previous stores false
 * and always goes back. A NextPreviousListener must be registered first, since the field starts
 * null and every navigation path calls it. A forced true value also advances, so a change handler
 * that confirms the setting later moves the sequence on.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.BooleanNextPreviousRadioCheckListener;
import unnamed.NextClickListener;
import unnamed.NextPreviousListener;
import unnamed.PreviousClickListener;

public final class TorrilixBooleanRadioGroupPreferenceWithNextPrevious extends TorrilixPreference {

	static private boolean assertionsDisabled = !TorrilixBooleanRadioGroupPreferenceWithNextPrevious.class.desiredAssertionStatus();
	
	private NextPreviousListener nextPreviousListener = null;
	
	
	public TorrilixBooleanRadioGroupPreferenceWithNextPrevious(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.torrilix_boolean_radio_group_preference_with_next_previous, Boolean.class);
		
		// In the layout editor preview the listener wiring and label lookups are skipped, and only
		// the inflated layout is shown.
		if(!isInEditMode()){
			// set up mutually exclusive listeners
			makeRadioButtonsMutuallyExclusive();
			
			getNextButton().setOnClickListener(new NextClickListener(this));
			getPreviousButton().setOnClickListener(new PreviousClickListener(this));
			
			// translate and set button values
			String enableLabel = getStringAttribute(attrs, "preference_label_enable");
			String disableLabel = getStringAttribute(attrs, "preference_label_disable");
			String nextLabel = getStringAttribute(attrs, "preference_label_next");
			String previousLabel = getStringAttribute(attrs, "preference_label_previous");
			String text = getStringAttribute(attrs, "preference_text");
			
			getEnableButton().setText(enableLabel);
			getDisableButton().setText(disableLabel);
			getNextButton().setText(nextLabel);
			getPreviousButton().setText(previousLabel);
			
			getTextView().setText(text);
		}
	}
	
	
	private ViewGroup getRadioButtonParent(){
		return (ViewGroup) findViewById(R.id.radioButtonParent);
	}
	
	
	/**
	 * Looks up radioButtonParent on every call; with assertions enabled, the parent must hold at
	 * least two children and child 0 must be a RadioButton.
	 */
	private RadioButton getEnableButton(){
		
		final ViewGroup radioButtonParent = getRadioButtonParent();
		
		// check children
		if(!assertionsDisabled && radioButtonParent.getChildCount() < 2)
			throw new AssertionError();
		final View theChild = radioButtonParent.getChildAt(0);
			
		if(!assertionsDisabled && !(theChild instanceof RadioButton))
			throw new AssertionError();
		return (RadioButton)theChild;
	}
	
	
	/**
	 * Same checks as getEnableButton, applied to child 1.
	 */
	private RadioButton getDisableButton(){
		
		final ViewGroup radioButtonParent = getRadioButtonParent();
		
		// check children
		if(!assertionsDisabled && radioButtonParent.getChildCount() < 2)
			throw new AssertionError();
		final View theChild = radioButtonParent.getChildAt(1);
			
		if(!assertionsDisabled && !(theChild instanceof RadioButton))
			throw new AssertionError();
		return (RadioButton)theChild;
	}
	
	
	private Button getNextButton(){
		return (Button) findViewById(R.id.nextButton);
	}

	
	private Button getPreviousButton(){
		return (Button) findViewById(R.id.previousButton);
	}
	
	private TextView getTextView(){
		return (TextView) findViewById(R.id.settingDescription);
	}
	
	@Override
	public void adaptViewAccordingToCurrentValue() {
		// keep disable button not checked anyway -> always check the enable button on init
		getEnableButton().setChecked(true);
	}
	
	
	private void makeRadioButtonsMutuallyExclusive(){
		
		setRadioButtonListener(getEnableButton(), getDisableButton());
		setRadioButtonListener(getDisableButton(), getEnableButton());
	}


	private void setRadioButtonListener(RadioButton selectedButton, RadioButton uncheckedButton) {
		selectedButton.setOnCheckedChangeListener(new BooleanNextPreviousRadioCheckListener(this, uncheckedButton));
	}
	
	
	public void onNextClicked(){
		// With password protection, setValueFromSubclass opens the prompt and returns false, so
		// the sequence does not advance here.
		if(setValueFromSubclass(getEnableButton().isChecked())){
			// perform next activity only if setting is valid
			nextPreviousListener.onNextClicked();
		}
	}
	
	@Override
	protected void onValueForced() {
		// Only a forced true advances; forcing false leaves the step in place.
		if(getBooleanValue())
			nextPreviousListener.onNextClicked();
	}

	
	public void onPreviousClicked(){
		// False goes through the same password and change-handling path before going back, and its
		// result is ignored.
		setValueFromSubclass(false);
		nextPreviousListener.onPreviousClicked();
	}
	
	
	public void setOnNextPreviousListener(NextPreviousListener nextPreviousListener){
		this.nextPreviousListener = nextPreviousListener;
	}
}
