/*
 * Shows a Long interval preference as a spinner with four entries: 12 hours, daily, two days and
 * weekly. getPosition turns a stored interval into a spinner index, and onItemSelected turns the
 * selected index back into milliseconds. The order of the entries added in the constructor must
 * therefore match both mappings. onItemSelected writes the choice through setValueFromSubclass,
 * while an unknown stored value is only logged.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torrilix.mobile.security.elecom.shop.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.IntervalSpinnerSelectionListener;
import unnamed.InvalidIntervalException;

public final class TorrilixIntervalSpinnerPreference extends TorrilixPreference {

	static private boolean assertionsDisabled = !TorrilixIntervalSpinnerPreference.class.desiredAssertionStatus();
	
	public TorrilixIntervalSpinnerPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.torrilix_interval_spinner_preference, Long.class);
		
		// fill spinner
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.enum_prefs_12hours));
		list.add(context.getString(R.string.enum_prefs_daily));
		list.add(context.getString(R.string.enum_prefs_twoDays));
		list.add(context.getString(R.string.enum_prefs_weekly));
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		getSpinner().setAdapter(dataAdapter);
		
		getSpinner().setOnItemSelectedListener(new IntervalSpinnerSelectionListener(this));
	}
	
	
	private Spinner getSpinner(){
		return (Spinner) ((ViewGroup)getChildAt(0)).getChildAt(0);
	}
	
	
	/**
	 * Matching is by exact equality: one day (86,400,000 ms) gives 1, and any other value, such as
	 * three days, throws InvalidIntervalException.
	 */
	private static int getPosition(long interval) 
			throws InvalidIntervalException{
		
		if(interval == 12L * DateUtils.HOUR_IN_MILLIS)
			return 0;
		else if(interval == 1L * DateUtils.DAY_IN_MILLIS)
			return 1;
		else if(interval == 2L * DateUtils.DAY_IN_MILLIS)
			return 2;
		else if(interval == 7L * DateUtils.DAY_IN_MILLIS)
			return 3;
		else
			throw new InvalidIntervalException();
	}
	

	@Override
	public void adaptViewAccordingToCurrentValue() {
		long curValue = getLongValue();
		
		try {
			// On an unknown value, the spinner keeps its current selection.
			getSpinner().setSelection(getPosition(curValue));
		} catch (InvalidIntervalException e) {
			// should not happen
			AppLog.warning("Current value of " + curValue + " does not correspond to any predefined one");
		}
	}
	
	public void onItemSelected(){
		// get selected interval
		long selectedInterval = 0;
		
		// Position 2, for example, stores two days, 172,800,000 ms.
		switch(getSpinner().getSelectedItemPosition()){
		case 0:
			selectedInterval = 12L * DateUtils.HOUR_IN_MILLIS;
			break;
		case 1:
			selectedInterval = 1L * DateUtils.DAY_IN_MILLIS;
			break;
		case 2:
			selectedInterval = 2L * DateUtils.DAY_IN_MILLIS;
			break;
		case 3:
			selectedInterval = 7L * DateUtils.DAY_IN_MILLIS;
			break;
		default:
			// Reached for any other position, such as AdapterView.INVALID_POSITION (-1) when
			// nothing is selected; with assertions enabled this throws AssertionError, otherwise
			// nothing is stored.
			if(!assertionsDisabled)
				throw new AssertionError();
			// unknown position -> keep the current value
			return;
		}
		
		setValueFromSubclass(selectedInterval);
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		
		// ViewGroup.setEnabled does not reach child views, so the spinner must be disabled
		// explicitly.
		getSpinner().setEnabled(enabled);
	}
}
