package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.telnolin.android.guicomponents.preferences.TorrilixPreference;

/**
 * Shows the stored values in every preference widget of a screen. Runs when the screen is
 * (re)shown; a preference writes user changes only after it has shown its current value.
 */
public final class FragmentResumeTask {

    public final FragmentViewProvider provider;

    public FragmentResumeTask(final FragmentViewProvider provider) {
        this.provider = provider;
    }

    /**
     * Initializes every TorrilixPreference under the screen's container.
     */
    public void execute() {
        initialize(provider.getContentContainer());
    }

    private static void initialize(final View view) {
        if (view instanceof TorrilixPreference) {
            ((TorrilixPreference<?>) view).initializeWithCurrentValue();
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initialize(group.getChildAt(i));
            }
        }
    }
}
