/*
 * Shows a boolean preference as a switch with a description text and an optional status icon, all
 * children of the first view in the inflated layout. The switch listener writes its state through
 * setValueFromSubclass only once ready is set. ready is set by adaptViewAccordingToCurrentValue
 * after the switch shows the stored value, so initializeWithCurrentValue must be called before
 * user changes are saved. The other public methods swap the icon, change the text or hide parts of
 * the row.
 */
package com.telnolin.android.guicomponents.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telnolin.android.internal.utils.Log;

import unnamed.DrawableRes;
import unnamed.LayoutRes;
import unnamed.PreferenceAttributes;

public final class TorrilixCheckBoxPreference extends TorrilixPreference<Boolean>
{
	public TorrilixCheckBoxPreference(final Context context, final AttributeSet attributeSet)
	{
		// getLayout is static because an instance method cannot be called in the argument list of
		// super(...); it ignores attributeSet.
		super(context, attributeSet, getLayout(attributeSet), boolean.class);

		try
		{
			final String settingDescription = PreferenceAttributes.getAttributeText(this,
					attributeSet,
					"preference_text");
			final String showSymbol = PreferenceAttributes.getAttributeText(this,
					attributeSet,
					"preference_show_symbol");
			// A missing attribute shows the icon; any value other than exactly "true", such as
			// "false" or "TRUE", hides it.
			final boolean showIcon = showSymbol == null || showSymbol.equals("true");
			showIcon(showIcon);

			getTextView().setText(settingDescription);

			getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
												final boolean isChecked)
				{
					// The isEnabled check keeps changes made while disabled from being written.
					// After handleProtectionDialogNotOk redraws the stored value, ready is already
					// true, so that reset reaches setValueFromSubclass with the dialog flag
					// cleared and opens no dialog.
					if (ready && isEnabled())
					{
						final boolean checked = getSwitch().isChecked();
						setValueFromSubclass(checked);
					}
				}
			});

		}
		catch (final RuntimeException e)
		{
			Log.e("Cannot create TorrilixCheckBoxPreference", e);
			throw e;
		}
	}

	@Override
	public void adaptViewAccordingToCurrentValue()
	{
		final boolean value = getBooleanValue();

		getSwitch().setChecked(value);

		ready = true;
	}

	public ImageView getImageView()
	{
		final ViewGroup root = (ViewGroup) getChildAt(0);
		// Index 1 of the inner root; the switch sits at index 0 and the text at index 2, as in
		// Positions.
		final View imageView = root.getChildAt(1);
		return (ImageView) imageView;
	}

	public SwitchCompat getSwitch()
	{
		final ViewGroup root = (ViewGroup) getChildAt(0);
		final View switchWidget = root.getChildAt(Positions.switchWidget);
		return (SwitchCompat) switchWidget;
	}

	public TextView getTextView()
	{
		final ViewGroup root = (ViewGroup) getChildAt(0);
		final View settingDetail = root.getChildAt(Positions.textView);
		return (TextView) settingDetail;
	}

	public void setDescriptionText(final String newText)
	{
		getTextView().setText(newText);
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);

		getSwitch().setEnabled(enabled);
		getTextView().setEnabled(enabled);
	}

	public void setIconCheck()
	{
		getImageView().setImageResource(DrawableRes.warning_green);
	}

	public void setIconError()
	{
		getImageView().setImageResource(DrawableRes.warning_red);
	}

	public void setIconWarning()
	{
		getImageView().setImageResource(DrawableRes.warning_orange);
	}

	public void setSwitchEnabled(final boolean enabled)
	{
		// Calls the base setEnabled, skipping this class's override, so the description text keeps
		// its enabled state; a disabled switch is also removed from layout with GONE.
		super.setEnabled(enabled);

		getSwitch().setVisibility(enabled ? VISIBLE : GONE);
		getSwitch().setEnabled(enabled);
	}

	public void setVisibility(final boolean visible)
	{
		if (visible)
		{
			getChildAt(0).setVisibility(VISIBLE);
		}
		else
		{
			getChildAt(0).setVisibility(GONE);
		}
	}

	public void showIcon(final boolean show)
	{
		getImageView().setVisibility(show ? View.VISIBLE : GONE);
	}

	public static int getLayout(final AttributeSet attributeSet)
	{
		return LayoutRes.torrilix_checkbox_preference;
	}

	// Changes of the switch are only forwarded once the view has shown the current value.
	public boolean ready = false;

	private static final class Positions
	{
		private static final int textView = 2;
		private static final int switchWidget = 0;
	}
}
