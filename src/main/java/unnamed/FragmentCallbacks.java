package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A screen the helpers can reach through: an activity, or a fragment shown in one.
 */
public interface FragmentCallbacks {

    /**
     * @return the activity the screen is shown in
     */
    Activity getActivity();

    /**
     * Looks up a view of the screen's layout.
     *
     * @param id the view id
     * @return the view, or null if the screen has no such view
     */
    View findViewById(int id);
}
