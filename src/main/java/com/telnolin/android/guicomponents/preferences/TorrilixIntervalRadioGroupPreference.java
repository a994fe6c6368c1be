package com.telnolin.android.guicomponents.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telnolin.android.internal.utils.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.LayoutRes;

/**
 * Long preference holding an interval in milliseconds, chosen among four radio buttons.
 */
public final class TorrilixIntervalRadioGroupPreference extends TorrilixPreference<Long>
{
	public TorrilixIntervalRadioGroupPreference(final Context context, final AttributeSet attributeSet)
	{
		super(context, attributeSet, LayoutRes.torrilix_interval_radio_group_preference, long.class);

		// 43,200,000 ms is 12 h. The next values are 24 h, 48 h and 7 days (604,800,000 = 7 ×
		// 86,400,000). These must match the spinner variant.
		intervalsByButton.put(getRadioButtonAtIndex(Positions.button1), 43_200_000L);
		intervalsByButton.put(getRadioButtonAtIndex(Positions.button2), 86_400_000L);
		intervalsByButton.put(getRadioButtonAtIndex(Positions.button3), 172_800_000L);
		intervalsByButton.put(getRadioButtonAtIndex(Positions.button4), 604_800_000L);
		// The map is filled only here, after the superclass constructor, so the setEnabled call
		// made from there must not use it.
		makeButtonsMutuallyExclusive();
	}

	@Override
	public void adaptViewAccordingToCurrentValue()
	{
		final long value = getLongValue();
		checkInitialRadioButton(value);

		// Set after the check, so showing the stored value is not forwarded as a user change.
		ready = true;
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		getRadioButtonAtIndex(Positions.button1).setEnabled(enabled);
		getRadioButtonAtIndex(Positions.button2).setEnabled(enabled);
		getRadioButtonAtIndex(Positions.button3).setEnabled(enabled);
		getRadioButtonAtIndex(Positions.button4).setEnabled(enabled);
	}

	private void checkInitialRadioButton(final long initialValue)
	{
		// HashMap iteration order is unspecified. This only works because each interval belongs to
		// exactly one button.
		for (final Map.Entry<RadioButton, Long> entry : intervalsByButton.entrySet())
		{
			final RadioButton button = entry.getKey();
			final Long interval = entry.getValue();
			// interval is unboxed for this comparison.
			if (initialValue == interval)
			{
				button.setChecked(true);
				return;
			}
		}

		// No default interval is chosen, so we don't do anything. This happens, but it only means
		// that we do not have a radio button for the currently set interval, but it is in the
		// possible range.
		Log.w("Current value of " + initialValue
				+ " does not correspond to any predefined one");
	}

	private RadioButton getRadioButtonAtIndex(final int index)
	{
		final ViewGroup root = getRoot();
		final View button = root.getChildAt(index);
		return (RadioButton) button;
	}

	private ViewGroup getRoot()
	{
		final View root = getChildAt(0);
		return (ViewGroup) root;
	}

	/**
	 * Unlike a RadioGroup, these buttons are not exclusive on their own, so each listener unchecks
	 * the rest.
	 */
	private void makeButtonsMutuallyExclusive()
	{
		for (final RadioButton button : intervalsByButton.keySet())
		{
			setButtonListener(button);
		}
	}

	private void setButtonListener(final RadioButton button)
	{
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				if (isChecked)
				{
					final RadioButton clickedButton = (RadioButton) buttonView;
					for (final RadioButton button : intervalsByButton.keySet())
					{
						if (button != clickedButton)
						{
							// This fires the other buttons' listeners with false, which they
							// ignore.
							button.setChecked(false);
						}
					}

					// Programmatic checks before the first adaptViewAccordingToCurrentValue, and
					// changes while disabled, are not written to the key.
					if (ready && isEnabled())
					{
						final Long value = intervalsByButton.get(clickedButton);
						setValueFromSubclass(value);
					}
				}
			}
		});
	}

	public final Map<RadioButton, Long> intervalsByButton = new HashMap<>();

	// Changes of the buttons are only forwarded once the view has shown the current value.
	public boolean ready = false;

	private static final class Positions
	{
		private static final int button1 = 0;
		private static final int button2 = 1;
		private static final int button3 = 2;
		private static final int button4 = 3;
	}
}
