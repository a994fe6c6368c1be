/*
 * Shows a description, an enable/disable radio pair and Previous/Next buttons from an inflated
 * layout, without storing any value. The radio pair only keeps exactly one option checked.
 * Clicking Next hands the enable button's checked state to the registered NextPreviousListener,
 * and Previous just calls onPrevious. The constructor inflates the layout, then wires exclusivity
 * and click handlers, then sets labels from XML attributes, and finally preselects the enable
 * option.
 */
package com.telnolin.android.guicomponents.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LayoutRes;
import unnamed.PreferenceAttributes;
import unnamed.ResourceIds;

/**
 * Plain layout, not an TorrilixPreference: it stores no value and only reports the chosen option
 * when Next is clicked.
 */
public final class TorrilixBooleanRadioGroupPreferenceWithNextPrevious extends RelativeLayout
{
	public interface NextPreviousListener
	{
		void onPrevious();

		/**
		 * enabled is true when the enable option was checked at the moment Next was clicked.
		 */
		void onNext(boolean enabled);
	}

	/**
	 * Set through setOnNextPreviousListener; it must be set before Next or Previous is clicked,
	 * because both handlers call it without a check.
	 */
	public NextPreviousListener listener;

	public TorrilixBooleanRadioGroupPreferenceWithNextPrevious(	final Context context,
																final AttributeSet attrs)
	{
		super(context, attrs);

		final LayoutInflater inflater = (LayoutInflater) context	.getSystemService(
																	Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root must come first, since every getter below searches the
		// children it adds.
		inflater.inflate(LayoutRes.torrilix_boolean_radio_group_preference_with_next_previous, this);

		// Done before the preselection at the end of the constructor, so checking enable there
		// also unchecks disable.
		makeRadioButtonsMutuallyExclusive();

		getNextButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				onNextClicked(getEnableButton().isChecked());
			}
		});

		getPreviousButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				onPreviousClicked();
			}
		});

		final String enableLabel = PreferenceAttributes.getAttributeText(this, attrs,
				"preference_label_enable");
		final String disableLabel = PreferenceAttributes.getAttributeText(this, attrs,
				"preference_label_disable");
		final String nextLabel = PreferenceAttributes.getAttributeText(this, attrs,
				"preference_label_next");
		final String previousLabel = PreferenceAttributes.getAttributeText(	this,
				attrs,
				"preference_label_previous");
		final String settingsDescription = PreferenceAttributes.getAttributeText(	this,
				attrs,
				"preference_text");

		getEnableButton().setText(enableLabel);
		getDisableButton().setText(disableLabel);
		getNextButton().setText(nextLabel);
		getPreviousButton().setText(previousLabel);

		getTextView().setText(settingsDescription);

		// Preselect "enable"
		getEnableButton().setChecked(true);
	}

	public void setOnNextPreviousListener(final NextPreviousListener listenerToSet)
	{
		listener = listenerToSet;
	}

	private RadioButton getDisableButton()
	{
		final ViewGroup radioButtonParent = getRadioButtonParent();
		// Radio buttons are found by child index within their parent view, 0 for enable and 1 for
		// disable, while the other views are found by id.
		final View disableButton = radioButtonParent.getChildAt(Positions.disableButton);
		return (RadioButton) disableButton;
	}

	private RadioButton getEnableButton()
	{
		final ViewGroup radioButtonParent = getRadioButtonParent();
		final View enableButton = radioButtonParent.getChildAt(Positions.enableButton);
		return (RadioButton) enableButton;
	}

	private Button getNextButton()
	{
		final View nextButton = findViewById(ResourceIds.nextButton);
		return (Button) nextButton;

	}

	private Button getPreviousButton()
	{
		final View previousButton = findViewById(ResourceIds.previousButton);
		return (Button) previousButton;
	}

	private ViewGroup getRadioButtonParent()
	{
		final View radioButtonParent = findViewById(ResourceIds.radioButtonParent);
		return (ViewGroup) radioButtonParent;
	}

	private TextView getTextView()
	{
		final View textView = findViewById(ResourceIds.settingDescription);
		return (TextView) textView;
	}

	private void makeRadioButtonsMutuallyExclusive()
	{
		setRadioButtonListener(getEnableButton(), getDisableButton());
		setRadioButtonListener(getDisableButton(), getEnableButton());
	}

	private void onNextClicked(final boolean enableClicked)
	{
		listener.onNext(enableClicked);
	}

	private void onPreviousClicked()
	{
		listener.onPrevious();
	}

	/**
	 * Needs no instance because it only unchecks the partner; unlike the listener in
	 * TorrilixBooleanRadioGroupPreference, it writes no value anywhere.
	 */
	public static void setRadioButtonListener(	final RadioButton button,
												final RadioButton others)
	{
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				// Only a newly checked button acts; the partner's resulting uncheck arrives with
				// isChecked false and stops here, so the two callbacks do not loop.
				if (isChecked)
				{
					others.setChecked(false);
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
