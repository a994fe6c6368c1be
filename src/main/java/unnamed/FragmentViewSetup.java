package unnamed;

import android.view.View;

/**
 * Last step after a screen's view tree is inflated.
 */
public final class FragmentViewSetup {

    private FragmentViewSetup() {
    }

    /**
     * Prepares the inflated view tree. The custom views of this app set themselves up when they
     * are inflated, so nothing is left to do here.
     *
     * @param root the root of the inflated view tree
     */
    public static void setUp(final View root) {
    }
}
