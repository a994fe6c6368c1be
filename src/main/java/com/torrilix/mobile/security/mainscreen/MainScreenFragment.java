package com.torrilix.mobile.security.mainscreen;

/**
 * Fragment for displaying the whole main screen, using the layout of
 * {@link com.torrilix.mobile.security.mainscreen.MainScreen}.
 */
public final class MainScreenFragment extends TorrilixFragment {
    @Override
    protected final int getLayout() {
        // Requires the host activity to be MainScreen, whose layout it reuses.
        return ((MainScreen) getActivity()).getLayout();
    }
}
