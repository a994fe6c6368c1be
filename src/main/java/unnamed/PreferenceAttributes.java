package unnamed;

import android.util.AttributeSet;
import android.view.View;

/**
 * Reads the text of an app attribute (res-auto namespace) of a custom view.
 */
public final class PreferenceAttributes {

    /**
     * Namespace of the app's own attributes.
     */
    public static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private PreferenceAttributes() {
    }

    /**
     * A reference to a string resource gives that string, any other value the raw text.
     *
     * @return the text, or null if the attribute is not set
     */
    public static String getAttributeText(final View view, final AttributeSet attrs, final String name) {
        final int id = attrs.getAttributeResourceValue(NAMESPACE, name, 0);
        return id != 0 ? view.getContext().getString(id) : attrs.getAttributeValue(NAMESPACE, name);
    }
}
