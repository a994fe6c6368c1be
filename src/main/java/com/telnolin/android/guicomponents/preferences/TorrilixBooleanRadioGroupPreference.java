/*
 * Shows a boolean preference as an enable and a disable radio button inside the layout that
 * TorrilixPreference inflates. The constructor wires listeners so that checking one button
 * unchecks the other and writes the enable button's state through setValueFromSubclass.
 * adaptViewAccordingToCurrentValue goes the other way and checks the button that matches the
 * stored value.
 */
package com.telnolin.android.guicomponents.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import unnamed.LayoutRes;
import unnamed.PreferenceAttributes;

public final class TorrilixBooleanRadioGroupPreference extends TorrilixPreference<Boolean>
{
	public TorrilixBooleanRadioGroupPreference(final Context context, final AttributeSet attributeSet)
	{
		// boolean.class is what getBooleanValue checks; any other data class makes that getter
		// throw.
		super(	context,
				attributeSet,
				LayoutRes.torrilix_boolean_radio_group_preference,
				boolean.class);

		// Listeners are attached before any button is checked, so every later setChecked,
		// including those in adaptViewAccordingToCurrentValue, goes through them.
		makeRadioButtonsMutuallyExclusive();

		final String enableLabel = PreferenceAttributes.getAttributeText(this, attributeSet,
				"preference_label_enable");
		final String disableLabel = PreferenceAttributes.getAttributeText(	this,
				attributeSet,
				"preference_label_disable");

		getEnableButton().setText(enableLabel);
		getDisableButton().setText(disableLabel);
	}

	@Override
	public void adaptViewAccordingToCurrentValue()
	{
		final boolean value = getBooleanValue();

		getEnableButton().setChecked(value);
		getDisableButton().setChecked(!value);
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		getEnableButton().setEnabled(enabled);
		getDisableButton().setEnabled(enabled);
	}

	private RadioButton getDisableButton()
	{
		final ViewGroup root = getRoot();
		// Child index 1 of the inflated root; the layout must keep the disable button there and
		// the enable button at index 0.
		final View disableButton = root.getChildAt(Positions.disableButton);
		return (RadioButton) disableButton;
	}

	private RadioButton getEnableButton()
	{
		final ViewGroup root = getRoot();
		final View enableButton = root.getChildAt(Positions.enableButton);
		return (RadioButton) enableButton;
	}

	private ViewGroup getRoot()
	{
		final View root = getChildAt(0);
		return (ViewGroup) root;
	}

	private void makeRadioButtonsMutuallyExclusive()
	{
		setRadioButtonListener(getEnableButton(), getDisableButton());
		setRadioButtonListener(getDisableButton(), getEnableButton());
	}

	private void setRadioButtonListener(final RadioButton button, final RadioButton others)
	{
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				// Unchecking the other button fires its callback with isChecked false, which is
				// ignored here, so a click writes once. Example: clicking disable unchecks enable,
				// reads false from it and passes false on.
				if (isChecked)
				{
					others.setChecked(false);
					final boolean value = getEnableButton().isChecked();
					setValueFromSubclass(value);
				}
			}
		});
	}

	private static final class Positions
	{
		private static final int enableButton = 0;
		private static final int disableButton = 1;
	}
}
