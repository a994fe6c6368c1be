package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Reads a drawable given as an app attribute (res-auto namespace) of a custom view.
 */
public final class DrawableAttributeReader {

    private DrawableAttributeReader() {
    }

    /**
     * @return the drawable the attribute refers to, or null if the attribute is not set
     */
    public static Drawable read(final View view, final AttributeSet attrs, final String name) {
        final int id = attrs.getAttributeResourceValue(PreferenceAttributes.NAMESPACE, name, 0);
        return id == 0 ? null : view.getContext().getDrawable(id);
    }
}
