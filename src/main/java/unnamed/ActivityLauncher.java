package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.internal.utils.Log;
import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Shows the screens of the main screen in its fragment container, above the main menu. While no
 * screen is shown, the menu is visible. Screens shown with a back stack entry are also pushed on
 * the main screen's item registry, which drives the up arrow.
 */
public final class ActivityLauncher {
    public final BasicMainScreen screen;

    public ActivityLauncher(BasicMainScreen screen, Class<? extends TorrilixFragment> defaultFragment) {
        this.screen = screen;
    }

    public FragmentManager getFragmentManager() {
        return screen.getSupportFragmentManager();
    }

    public void showFragment(Class<? extends TorrilixFragment> fragmentClass, boolean addToBackStack) {
        showFragmentWithArguments(fragmentClass, addToBackStack, null, null);
    }

    public void showFragmentWithData(Class<? extends TorrilixFragment> fragmentClass, boolean addToBackStack, Object data) {
        showFragmentWithArguments(fragmentClass, addToBackStack, data, null);
    }

    /**
     * Creates the screen, hands it the data and the arguments, and puts it into the container.
     * A null class shows nothing.
     */
    public void showFragmentWithArguments(Class<? extends TorrilixFragment> fragmentClass, boolean addToBackStack, Object data, Bundle arguments) {
        if (fragmentClass == null) {
            return;
        }
        TorrilixFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            Log.e("Cannot create fragment " + fragmentClass.getName(), e);
            return;
        }
        if (data != null) {
            fragment.setFragmentData(data);
        }
        if (arguments != null) {
            fragment.setArgumentsSafely(arguments);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, fragmentClass.getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragmentClass.getName());
            if (screen.getItemRegistry() != null) {
                screen.getItemRegistry().push(fragmentClass);
            }
        }
        transaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        setMenuVisible(false);
        screen.setActiveItem(fragmentClass);
    }

    /** Used by notification clicks; the target must be a screen of the main screen. */
    @SuppressWarnings("unchecked")
    public void openScreen(Class<?> target, boolean addToBackStack) {
        showFragment((Class<? extends TorrilixFragment>) target, addToBackStack);
    }

    @SuppressWarnings("unchecked")
    public void openScreenWithExtras(Class<?> target, boolean addToBackStack, Object data, Bundle extras) {
        showFragmentWithArguments((Class<? extends TorrilixFragment>) target, addToBackStack, data, extras);
    }

    /** The default screen is the main menu itself, so showing it clears all screens. */
    public void showDefaultFragment() {
        reset();
    }

    public boolean hasCurrentFragment() {
        return getCurrentFragment() != null;
    }

    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Removes every shown screen and shows the menu again. */
    public void reset() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment current = getCurrentFragment();
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commitNow();
        }
        if (screen.getItemRegistry() != null) {
            screen.getItemRegistry().clear();
        }
        setMenuVisible(true);
    }

    /** Goes one screen back, or to the menu from the first screen. */
    public void navigateBack() {
        FragmentBackStack registry = screen.getItemRegistry();
        if (registry != null && registry.size() > 1 && !getFragmentManager().isStateSaved()) {
            registry.backStack.pop();
            getFragmentManager().popBackStackImmediate();
        } else {
            reset();
        }
    }

    /** The main screen is back: the current screen is told it is shown again. */
    public void onResume() {
        setMenuVisible(!hasCurrentFragment());
        if (getCurrentFragment() instanceof TorrilixFragment) {
            ((TorrilixFragment) getCurrentFragment()).onFragmentShown();
        }
    }

    /** The main screen is left: the current screen is told it is hidden. */
    public void onPause() {
        if (getCurrentFragment() instanceof TorrilixFragment) {
            ((TorrilixFragment) getCurrentFragment()).onFragmentHidden();
        }
    }

    public void setMenuVisible(boolean visible) {
        View menu = screen.findViewById(R.id.mainscreen_fragment);
        if (menu != null) {
            menu.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
