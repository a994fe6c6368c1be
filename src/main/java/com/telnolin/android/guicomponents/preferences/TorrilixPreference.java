/*
 * Base class for the preference views. It inflates a subclass layout and binds the view to an
 * ObservableKey found by reflection from the preference_key attribute. Every value change from a
 * subclass goes through setValueFromSubclass. Without a preference_protection attribute the change
 * is written straight to the key; with one, a dialog of that class is built instead, and the value
 * is written only if handleProtectionDialogOk is called. The owner calls
 * initializeWithCurrentValue, which draws the stored value through the subclass's
 * adaptViewAccordingToCurrentValue.
 */
package com.telnolin.android.guicomponents.preferences;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.internal.utils.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import unnamed.ResourceIds2;

public abstract class TorrilixPreference<DataType> extends RelativeLayout
{
	public TorrilixPreference(final Context context,
							final AttributeSet attributeSet,
							final int layoutId,
							final Class<?> dataClass)
	{
		super(context, attributeSet);

		// Assigned first; getBooleanValue and getLongValue compare it with the primitive classes
		// boolean.class and long.class.
		this.dataClass = dataClass;

		// When given, this must name a Dialog class with a public constructor taking
		// (TorrilixPreference, Object). The constructor is looked up only when a value changes.
		final String protectionDialogClassName = attributeSet.getAttributeValue(NAMESPACE,
				"preference_protection");
		if (protectionDialogClassName == null)
		{
			protectionDialogClass = null;
		}
		else
		{
			try
			{
				@SuppressWarnings("unchecked")
				final Class<? extends Dialog> result = (Class<? extends Dialog>) Class.forName(protectionDialogClassName);
				protectionDialogClass = result;
			}
			catch (final Exception e)
			{
				Log.e("Could not find protection dialog class " + protectionDialogClassName, e);
				// Any failure to resolve the named class aborts construction of the view.
				throw new RuntimeException("Could not instantiate TorrilixPreference");
			}
		}

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this);

		// The expected form is a class name and a field name joined by one '#'; getKeyField splits
		// on '#' and rejects anything that does not give exactly two parts.
		preferenceKey = attributeSet.getAttributeValue(NAMESPACE, "preference_key");
		if (preferenceKey == null)
		{
			throw new RuntimeException("Attribute preference_key not found");
		}

		observableKey = getKey();

		final String ignoreReadonlyString = attributeSet.getAttributeValue(NAMESPACE,
				"preference_ignore_readonly");
		// Example: "true" gives true, while null, an empty string or "false" give false.
		final boolean ignoreReadonly = (ignoreReadonlyString != null)
				&& !ignoreReadonlyString.isEmpty()
				&& Boolean.parseBoolean(ignoreReadonlyString);

		final boolean userCanChangePrefs = context.getResources().getBoolean(ResourceIds2.can_user_change_preferences);
		// This runs the subclass override of setEnabled before the subclass constructor body and
		// field initializers have run, so overrides may only touch the already inflated layout.
		setEnabled(userCanChangePrefs || ignoreReadonly);
	}

	public abstract void adaptViewAccordingToCurrentValue();

	public final boolean getBooleanValue()
	{
		if (!dataClass.equals(boolean.class))
		{
			throw new IllegalArgumentException("Wrong data type");
		}

		final ObservableKey<DataType, ?> key = observableKey;
		@SuppressWarnings("unchecked")
		final ObservableKey<Boolean, ?> key2 = (ObservableKey<Boolean, ?>) key;
		return key2.get();
	}

	public final String getKeyName()
	{
		return preferenceKey;
	}

	public final long getLongValue()
	{
		if (!dataClass.equals(long.class))
		{
			throw new IllegalArgumentException("Wrong data type");
		}

		final ObservableKey<DataType, ?> key = observableKey;
		@SuppressWarnings("unchecked")
		final ObservableKey<Long, ?> key2 = (ObservableKey<Long, ?>) key;
		return key2.get();
	}

	public final void initializeWithCurrentValue()
	{
		showProtectionDialog = true;
		adaptViewAccordingToCurrentValue();
	}

	public final void handleProtectionDialogNotOk()
	{
		// Clearing the flag before redrawing lets the listener callback caused by resetting the
		// widget reach setValueFromSubclass without opening another dialog; that call then sets
		// the flag back to true.
		showProtectionDialog = false;
		adaptViewAccordingToCurrentValue();
	}

	public final void handleProtectionDialogOk(final DataType newValue)
	{
		showProtectionDialog = true;
		observableKey.set(newValue);
	}

	// This returns true if the value was set (if no protection dialog exists).
	public final boolean setValueFromSubclass(final DataType newValue)
	{
		if (protectionDialogClass == null)
		{
			// There is no protection dialog, so we set the value directly.
			observableKey.set(newValue);
			return true;
		}
		else
		{
			// Show the protection dialog.
			try
			{
				if (showProtectionDialog)
				{
					final Constructor<? extends Dialog> constructor = protectionDialogClass.getConstructor(	TorrilixPreference.class,
							Object.class);
					final Dialog dialog = constructor.newInstance(this, newValue);
					dialog.show();
				}

				// The flag is re-armed on every pass, so a skipped dialog applies to one change
				// only; the value is not written here in either branch.
				showProtectionDialog = true;
				return false;
			}
			catch (final Exception e)
			{
				Log.e("Could not create protection dialog", e);
				return false;
			}
		}
	}

	private ObservableKey<DataType, ?> getKey()
	{
		try
		{
			final Field field = getKeyField();
			@SuppressWarnings("unchecked")
			final ObservableKey<DataType, ?> result = (ObservableKey<DataType, ?>) field.get(this);
			return result;
		}
		catch (final Exception e)
		{
			throw new RuntimeException("Could not access field for " + preferenceKey, e);
		}
	}

	private Field getKeyField()
	{
		// Example: "a.b.Keys#flag" gives class a.b.Keys and field flag, while "a#b#c" splits into
		// three parts and throws.
		final String[] split = preferenceKey.split("#");
		if (split.length != 2)
		{
			throw new RuntimeException(preferenceKey
					+ " is not correctly separated by one '#'");
		}
		final String className = split[0];
		final String fieldName = split[1];
		try
		{
			return Class.forName(className).getDeclaredField(fieldName);
		}
		catch (final Exception e)
		{
			throw new RuntimeException("Could not find field for " + preferenceKey, e);
		}
	}

	private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

	public final Class<?> dataClass;

	// Whether the protection dialog is shown on the next value change.
	public boolean showProtectionDialog = true;

	public final Class<? extends Dialog> protectionDialogClass;
	public final ObservableKey<DataType, ?> observableKey;
	public final String preferenceKey;
}
