/*
 * Shows a Long interval preference as four radio buttons for 12 hours, 1 day, 2 days and 7 days.
 * The map from button to interval in milliseconds drives loading: the button whose interval equals
 * the stored value is checked. Each button gets an IntervalRadioCheckListener built over this
 * preference. A stored value outside the four leaves every button as it was and logs a warning.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torrilix.mobile.security.elecom.shop.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;
import unnamed.IntervalRadioCheckListener;

public final class TorrilixIntervalRadioGroupPreference extends TorrilixPreference {

	static private boolean assertionsDisabled = !TorrilixIntervalRadioGroupPreference.class.desiredAssertionStatus();
	
	/**
	 * Keys are the four buttons of the layout root; the map is filled once in the constructor.
	 */
	public final Map<RadioButton, Long> radioButtonIntervals = new HashMap<RadioButton, Long>();
	
	
	public TorrilixIntervalRadioGroupPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.torrilix_interval_radio_group_preference, Long.class);
		
		// map each radio button to its interval
		radioButtonIntervals.put(getRadioButtonAtIndex(0), 12L * DateUtils.HOUR_IN_MILLIS);
		radioButtonIntervals.put(getRadioButtonAtIndex(1), 1L * DateUtils.DAY_IN_MILLIS);
		radioButtonIntervals.put(getRadioButtonAtIndex(2), 2L * DateUtils.DAY_IN_MILLIS);
		radioButtonIntervals.put(getRadioButtonAtIndex(3), 7L * DateUtils.DAY_IN_MILLIS);
		
		makeButtonsMutuallyExclusive();
	}
	
	
	private ViewGroup getRoot(){
		View firstChild = getChildAt(0);
		if(!assertionsDisabled && !(firstChild instanceof ViewGroup))
			throw new AssertionError();
		return (ViewGroup)firstChild;	
	}
	
	
	private RadioButton getRadioButtonAtIndex(int i){
		// With assertions enabled, i must be 0 to 3 and the root must hold at least four children.
		if(!assertionsDisabled && (0 > i || 4 <= i))
			throw new AssertionError();
		if(!assertionsDisabled && getRoot().getChildCount() < 4)
			throw new AssertionError();
		return (RadioButton) getRoot().getChildAt(i);
	}


	@Override
	public void adaptViewAccordingToCurrentValue() {
		long curValue = getLongValue();
		checkInitialRadioButton(curValue);
	}
	
	
	private void checkInitialRadioButton(long curValue){
		// check button corresponding to curValue
		
		for(Map.Entry<RadioButton, Long> entry : radioButtonIntervals.entrySet()){
			RadioButton button = entry.getKey();
			long interval = entry.getValue();
			
			if(curValue == interval){
				
				// check compatible button
				button.setChecked(true);
				
				// we're finished
				return;
			}
		}
		
		// checked no button -> the current value is incompatible 
		AppLog.warning("Current value of " + curValue + " does not correspond to any predefined one");
	}
	
	
	private void makeButtonsMutuallyExclusive(){
		
		for(RadioButton button : radioButtonIntervals.keySet())
			setButtonListener(button);
	}


	private void setButtonListener(RadioButton button) {
		button.setOnCheckedChangeListener(new IntervalRadioCheckListener(this));
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		
		for(int i = 0; i < 4; i++)
			getRadioButtonAtIndex(i).setEnabled(enabled);
	}
}
