/*
 * Provides the base view for preference rows. It inflates a subclass layout into itself and reads
 * the settings key, the password flag, and optional initializer and change-handler classes from
 * XML attributes. It then reads and writes the value in AppSettings under that key. Subclasses
 * turn user input into setValueFromSubclass calls and implement adaptViewAccordingToCurrentValue
 * to mirror the stored value. forceValue writes without password or change handling and refreshes
 * the view. Dialog clicks, activity results and dialog results are forwarded to the change
 * handler, and each forward does nothing when no handler is configured.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.PasswordPromptDialog;
import unnamed.PreferenceChangeHandler;
import unnamed.PreferenceInitializer;
import unnamed.PreferenceObjectValue;

@SuppressLint("ViewConstructor")
public abstract class TorrilixPreference extends RelativeLayout implements DialogInterface.OnClickListener {

	/**
	 * True when assertions are off for this class; the checks below throw AssertionError only with
	 * assertions enabled.
	 */
	static private boolean assertionsDisabled = !TorrilixPreference.class.desiredAssertionStatus();
	
	/**
	 * The subclasses shown pass Boolean.class or Long.class; getBooleanValue and getLongValue
	 * reject any other type.
	 */
	private final Class valueType;
	private final boolean passwordProtected;
	private final PreferenceChangeHandler changeHandling;
	private final PreferenceInitializer initialization;
	private final String key;
	
	
	protected TorrilixPreference(Context context, AttributeSet attrs, int layoutId, Class valueType) {
		super(context, attrs);
		
		// Class names from the XML attributes resolve within this package, e.g.
		// "DeviceAdminDependentPreferenceInitialization" becomes
		// com.torrilix.mobile.security.preference.frontend.DeviceAdminDependentPreferenceInitialization.
		// newInstance needs an accessible no-argument constructor.
		initialization = findSpecialInitialization(attrs);
		changeHandling = findChangeHandling(attrs);
		
		this.valueType = valueType;

		passwordProtected = attrs.getAttributeBooleanValue(TorrilixApplication.getResourceNamespace(), "preference_protection", false);
		
		//set up view
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
		// Inflating with this as the root attaches the layout's top view as child 0, which the
		// subclass getters rely on.
		li.inflate(layoutId, this);
		
		key = attrs.getAttributeValue(TorrilixApplication.getResourceNamespace(), "preference_key");
		
		// The key must be non-null, non-empty, known to AppSettings and writable.
		if(!assertionsDisabled && key == null)
			throw new AssertionError();
		if(!assertionsDisabled && key.equals(""))
			throw new AssertionError();
		
		if(!assertionsDisabled && !AppSettings.getInstance().hasKey(key))
			throw new AssertionError();
		if(!assertionsDisabled && AppSettings.getInstance().isReadOnly(key))
			throw new AssertionError();
	}
	
	
	/**
	 * Returns null when attrs is null, the attribute is absent, or loading, instantiating or
	 * casting the class fails; failures are logged, not thrown.
	 */
	private static PreferenceInitializer findSpecialInitialization(final AttributeSet attrs) {
		if (attrs != null) {
			final String className = attrs.getAttributeValue(TorrilixApplication.getResourceNamespace(), "preference_initialization");
			
			if (className != null) {
				try {
					final Class theClass = Class.forName(TorrilixPreference.class.getPackage().getName() + "." + className);
					
					return (PreferenceInitializer)theClass.newInstance();
				} catch (Exception e) {
					AppLog.error("Unable to instantiate class " + className, e);
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Same lookup and fallback to null as findSpecialInitialization, for the
	 * preference_change_handling attribute and PreferenceChangeHandler.
	 */
	private static PreferenceChangeHandler findChangeHandling(final AttributeSet attrs) {
		if (attrs != null) {
			final String className = attrs.getAttributeValue(TorrilixApplication.getResourceNamespace(), "preference_change_handling");
			
			if (className != null) {
				try {
					final Class theClass = Class.forName(TorrilixPreference.class.getPackage().getName() + "." + className);
					
					return (PreferenceChangeHandler)theClass.newInstance();
				} catch (Exception e) {
					AppLog.error("Unable to instantiate class " + className, e);
				}
			}
		}
		
		return null;
	}

	public final boolean getBooleanValue() {
		// A Long preference calling this gets IllegalArgumentException; getLongValue rejects
		// non-Long types the same way.
		if (valueType.equals(Boolean.class)) {
			final String myKey = key;
			return AppSettings.getInstance().getBoolean(myKey);
		} else {
			throw new IllegalArgumentException("Wrong data type");
		}
	}
	
	
	protected final long getLongValue() {
		if (valueType.equals(Long.class)) {
			final String myKey = key;
			return AppSettings.getInstance().getLong(myKey);
		} else {
			throw new IllegalArgumentException("Wrong data type");
		}
	}
	
	
	public abstract void adaptViewAccordingToCurrentValue();
	
	/**
	 * The value is stored first so that the view refresh and the onValueForced hook both see it;
	 * password and change handler are bypassed.
	 */
	public final void forceValue(Object value){
		setValue(value);
		adaptViewAccordingToCurrentValue();
		onValueForced();
	}
	
	
	protected void onValueForced(){
		// hook for subclasses, called after a value was forced
	}
	
	
	private void setValue(Object value){
		// Dispatch is by runtime type, so a Long goes to putLong, and so on. null or an
		// unsupported type matches no branch and raises AssertionError only with assertions
		// enabled; otherwise nothing is stored.
		if (value instanceof Boolean) {
			
			final String key_ = key;
			final boolean value_ = (Boolean)value;
			AppSettings.getInstance().putBoolean(key_, value_);
		} else
		if (value instanceof String) {
			
			final String key_ = key;
			final String value_ = (String)value;
			AppSettings.getInstance().putString(key_, value_);
		} else
		if (value instanceof Integer) {
			
			final String key_ = key;
			final int value_ = (Integer)value;
			AppSettings.getInstance().putInt(key_, value_);
		} else
		if (value instanceof Long) {
			
			final String key_ = key;
			final long value_ = (Long)value;
			AppSettings.getInstance().putLong(key_, value_);
		} else 
		if (value instanceof PreferenceObjectValue) {
			
			final String key_ = key;
			final PreferenceObjectValue value_ = (PreferenceObjectValue)value;
			AppSettings.getInstance().putObject(key_, value_);
		} else {
			if(!assertionsDisabled)
				throw new AssertionError();
		}
	}
	
	
	public final boolean setValueFromSubclass(final Object value) {
		
		// Returns true when the value was stored and no change handler exists, otherwise whatever
		// handleChange returns. With password protection the value is not stored yet: the prompt
		// receives it, and false is returned.
		boolean showDialog = false;
		
		if (!passwordProtected) {
			setValue(value);
			
			// password protection not needed, let the change handling decide
			
			if (changeHandling != null) {
				showDialog = changeHandling.handleChange(this);
			} else {
				// no special handling defined
				showDialog = true;
			}

		} else {
			// enter password first, before changing the preference
			
			new PasswordPromptDialog(this, value).show();
		}
		
		return showDialog;
	}
	
	
	public final void handleCorrectPassword(final Object value) {
		// The handler's return value is ignored here.
		setValue(value);
		if(changeHandling != null)
			changeHandling.handleChange(this);
	}
	
	
	private void handlePasswordDialogCancelled() {
		// Resets the widgets to the stored value, dropping the selection that was never saved.
		adaptViewAccordingToCurrentValue();
	}
	

	public final String getKey() {
		return key;
	}
	
	
	/**
	 * The view is filled from the stored value first. The initializer may then change it; the
	 * doOverrideValueIfNecessary implementations shown do so through forceValue, which refreshes
	 * the view again.
	 */
	public final void initializeWithCurrentValue() {
		adaptViewAccordingToCurrentValue();
		
		if (initialization != null) {
			initialization.overrideValueIfNecessary(this);
		}
	}
	
	
	public final DialogInterface showOkDialog(String message, String title) {
		// This preference is the button listener, so a click reaches onClick and then the change
		// handler.
		return (new AlertDialog.Builder(getContext())).setTitle(title).setMessage(message).setPositiveButton(R.string.button_ok, this).show();
	}
	
	
	public final DialogInterface showYesNoDialog(String message, String title) {
		return new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setPositiveButton(R.string.button_yes, this).setNegativeButton(R.string.button_no, this).show();
	}


	@Override
	public final void onClick(final DialogInterface di, final int which) {
		// which tells the handler the button pressed, such as DialogInterface.BUTTON_POSITIVE for
		// yes.
		if (changeHandling != null) {
			changeHandling.handleDialogResult(di, this, which);
		}
	}
	
	
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (changeHandling != null) {
			changeHandling.onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	
	protected final String getStringAttribute(AttributeSet attrs, String attributeName){
		
		// label
		int stringId = attrs.getAttributeResourceValue(TorrilixApplication.getResourceNamespace(), attributeName, -1);
		String string;
		if (stringId == -1) {
			// string id not found, try to read parameter unformatted
			string = attrs.getAttributeValue(TorrilixApplication.getResourceNamespace(), attributeName);
		}
		else{
			string = getContext().getString(stringId);
		}
		return string;
	}


	public final void handleHomeScreenLauncherDialogResult(final String value) {
		
		if (changeHandling != null) {
			changeHandling.handleHomeScreenLauncherDialogResult(this, value);
		}
	}


	public final void handleLocateDialogResult(final String value) {
		
		if (changeHandling != null) {
			changeHandling.doHandleLocateDialogResult(this, value);
		}
	}


	public final void handleUssdDialogResult(String value) {
		
		if (changeHandling != null) {
			changeHandling.handleUssdDialogResult(this, value);
		}
		
	}
}
