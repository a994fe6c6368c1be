package com.torrilix.mobile.security.productspecific.lite;

import android.content.Context;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.LicenseScreenItemClickListener;

/**
 * Item for the boxes on the LiteLicenseScreen.
 *
 * It shows a caption and a description read from the "caption" and "description" attributes.
 */
public final class LicenseScreenItem extends android.widget.LinearLayout
{
	/**
	 * Reads a String attribute from a set of AttributeSets; a string resource reference is resolved to its text.
	 */
	private String readStringAttribute(android.util.AttributeSet attributeSets, String key)
	{
		assert (attributeSets != null);
		assert (key != null);
		assert (!key.equals(""));

		// read the attribute from XML; see "Providing Resources" in Android SDK
		String value;
		// A resource reference such as @string/x yields its id; a literal value or a missing
		// attribute yields the -1 default, so -1 falls through to reading the raw text.
		int captionValueId = attributeSets.getAttributeResourceValue(TorrilixApplication.getResourceNamespace(),
			key, -1);
		if (captionValueId != -1) {
			value = getContext().getString(captionValueId);
			assert (value != null);
		} else {
			value = attributeSets.getAttributeValue(TorrilixApplication.getResourceNamespace(), key);
			// A missing attribute aborts construction, so every item declared in XML needs
			// caption, description and onClick.
			if (value == null)
				throw new RuntimeException("LicenseScreenItem does not declare a \"key\" attribute");
		}

		return value;
	}

	/**
	 * @throws java.lang.NoSuchMethodException thrown, when onClick handler is defined in XML does not exist
	 */
	public LicenseScreenItem(android.content.Context context, android.util.AttributeSet attrs) throws java.lang.NoSuchMethodException
	{
		super(context, attrs);

		// inflate layout; see "Binding Layouts with Code" in Android SDK
		android.view.LayoutInflater layoutInflaterService = (android.view.LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The children must be inflated into this layout first; the findViewById lookups below
		// search only this view's own children.
		layoutInflaterService.inflate(R.layout.torrilix_license_screen_item, this);

		// read caption attribute and set it
		String caption = readStringAttribute(attrs, "caption");
		assert (caption != null);
		android.widget.TextView textViewCaption = (android.widget.TextView) findViewById(R.id.caption);
		assert (textViewCaption != null);
		textViewCaption.setText(caption);

		// read description attribute and set it
		String description = readStringAttribute(attrs, "description");
		assert (description != null);
		android.widget.TextView textViewDescription = (android.widget.TextView)findViewById(R.id.description);
		assert (textViewDescription != null);
		textViewDescription.setText(description);

		// read the onClick attribute (it contains the name of an activity member method)
		String onClick = readStringAttribute(attrs, "onClick");
		assert (context != null);
		assert (onClick != null);
		assert (!onClick.equals(""));
		// get the activity`s method
		java.lang.reflect.Method method = context.getClass().getMethod(onClick);
		// register an OnClickListener() that calls the activity's method
		this.setOnClickListener(new LicenseScreenItemClickListener(this, method, context, onClick));
	}
}
