package unnamed;

import android.view.ViewGroup;

/**
 * A screen whose views can be walked, e.g. to show the current values of its preferences.
 */
public interface FragmentViewProvider {

    /**
     * @return the view group holding the screen's views, or null while it has none
     */
    ViewGroup getContentContainer();
}
