/*
 * Shows a long preference as a spinner with four fixed choices whose labels come from string
 * resources. Two parallel tables map between spinner positions and stored values. getPosition
 * turns a stored value into a position for adaptViewAccordingToCurrentValue, and onItemSelected
 * turns the selected position back into a value for setValueFromSubclass. Both tables must list
 * the same four values in the same order as the labels added in the constructor.
 */
package com.telnolin.android.guicomponents.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutRes;
import unnamed.StringResourceIds2;

public final class TorrilixIntervalSpinnerPreference extends TorrilixPreference<Long>
{
	public TorrilixIntervalSpinnerPreference(final Context context, final AttributeSet attributeSet)
	{
		super(context, attributeSet, LayoutRes.torrilix_interval_spinner_preference, long.class);

		// The order of these labels fixes positions 0 to 3, which getPosition and Positions rely
		// on.
		final List<String> options = new ArrayList<>();
		options.add(context.getString(StringResourceIds2.enum_prefs_12hours));
		options.add(context.getString(StringResourceIds2.enum_prefs_daily));
		options.add(context.getString(StringResourceIds2.enum_prefs_twoDays));
		options.add(context.getString(StringResourceIds2.enum_prefs_weekly));

		final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
				LayoutRes.spinner_item,
				options);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		getSpinner().setAdapter(adapter);

		getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public int selectionCount = 0;

			@Override
			public void onItemSelected(	final AdapterView<?> adapterView,
										final View view,
										final int position,
										final long id)
			{
				// We need to filter the first call.
				selectionCount++;
				// The first callback is dropped, so only later selections are written to the key;
				// the counter belongs to this listener and is never reset.
				if (selectionCount > 1)
				{
					TorrilixIntervalSpinnerPreference.this.onItemSelected();
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapterView)
			{
				// Nothing to do here.
			}
		});
	}

	/**
	 * Example: 86_400_000L returns 1, and onItemSelected maps position 1 back to 86_400_000L. Any
	 * value outside the four throws, and the caller then logs instead of changing the selection.
	 */
	public static int getPosition(final long initialValue) throws UnknownIntervalException
	{
		if (initialValue == 43_200_000L)
		{
			return 0;
		}
		else if (initialValue == 86_400_000L)
		{
			return 1;
		}
		else if (initialValue == 172_800_000L)
		{
			return 2;
		}
		else if (initialValue == 604_800_000L)
		{
			return 3;
		}
		else
		{
			throw new UnknownIntervalException();
		}
	}

	@Override
	public void adaptViewAccordingToCurrentValue()
	{
		final long initialValue = getLongValue();
		// When the stored value is not in the table, the spinner keeps whatever selection it
		// already had.
		try
		{
			final int position = getPosition(initialValue);
			getSpinner().setSelection(position);
		}
		catch (final UnknownIntervalException e)
		{
			// No default interval is chosen. This happens, but it only means that we do not have a
			// spinner item for the currently set interval, but it is in the possible range.
			Log.w("Current value of " + initialValue
					+ " does not correspond to any predefined one");
		}
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		getSpinner().setEnabled(enabled);
	}

	private Spinner getSpinner()
	{
		// The spinner is the first child of the first child of this view, as laid out by the
		// inflated resource.
		final Spinner spinner = (Spinner) ((ViewGroup) getChildAt(0)).getChildAt(0);
		return spinner;
	}

	private void onItemSelected()
	{
		final long value;
		final int selectedItemPosition = getSpinner().getSelectedItemPosition();
		switch (selectedItemPosition)
		{
			case Positions.twelveHours:
				value = 43_200_000L;
				break;
			case Positions.daily:
				value = 86_400_000L;
				break;
			case Positions.twoDays:
				value = 172_800_000L;
				break;
			case Positions.weekly:
				value = 604_800_000L;
				break;
			// A position outside 0 to 3 writes nothing; this includes the -1 that Spinner reports
			// when nothing is selected.
			default:
				// This case should never occur
				return;
		}

		setValueFromSubclass(value);
	}

	@SuppressWarnings("serial")
	public static class UnknownIntervalException extends Exception
	{
	}

	private static final class Positions
	{
		private static final int twelveHours = 0;
		private static final int daily = 1;
		private static final int twoDays = 2;
		private static final int weekly = 3;
	}
}
