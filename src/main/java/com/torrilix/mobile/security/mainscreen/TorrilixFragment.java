/*
 * Base for the app's screens that ties fragment lifecycle callbacks to simple hooks. onCreateView
 * inflates the layout from getLayout, onStart caches the hosting MainScreen and calls init, and
 * onStop calls cleanup. This lets subclasses pair setup and teardown across each visible period.
 * Navigation goes through the cached MainScreen. Activity results forwarded by it go first to
 * FragmentActionHelper, then to the subclass hook, and finally to the default handling.
 */
package com.torrilix.mobile.security.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppLog;
import unnamed.CleanupCallback;
import unnamed.FragmentActionHelper;
import unnamed.FragmentBase;
import unnamed.PreferenceContainerProvider;
import unnamed.ViewTouchListener;

public abstract class TorrilixFragment extends FragmentBase
    implements CleanupCallback, PreferenceContainerProvider
{
    private static boolean assertionsDisabled;
    /**
     * Null until onStart casts the activity, so navigation must not be called before then. The
     * host activity must be a MainScreen, or the cast throws ClassCastException.
     */
    private MainScreen mainScreen;
    /**
     * Set by whoever loads this fragment; subclasses read it to pick a destination, as
     * CreatePasswordLaterScreen does.
     */
    private Object constructionArguments;

    static
    {
        assertionsDisabled = !TorrilixFragment.class.desiredAssertionStatus();
    }

    public TorrilixFragment()
    {
        mainScreen = null;
    }

    private String getLogTag()
    {
        return getClass().getSimpleName();
    }

    protected abstract int getLayout();

    protected void init()
    {
    }

    protected void cleanup()
    {
    }

    /**
     * Final, so subclasses cannot skip caching mainScreen and customize through init instead.
     */
    public final void onStart()
    {
        super.onStart();
        mainScreen = (MainScreen) getActivity();
        AppLog.info((new StringBuilder("Entering init: ")).append(getLogTag()).toString());
        init();
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup group, Bundle bundle)
    {
        AppLog.info((new StringBuilder("onCreateView: ")).append(getLogTag()).toString());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutinflater.inflate(getLayout(), group, false);
        view.setOnTouchListener(new ViewTouchListener(this, view));
        return view;
    }

    public final void onResume()
    {
        // After the superclass resume, a new FragmentActionHelper built around this fragment runs
        // its resume handling.
        super.onResume();
        (new FragmentActionHelper(this)).onResume();
    }

    public final void onStop()
    {
        super.onStop();
        AppLog.info((new StringBuilder("Entering cleanup: ")).append(getLogTag()).toString());
        // cleanup runs after super.onStop on every stop, so it can run many times for one fragment
        // instance.
        cleanup();
    }

    protected boolean doOnActivityResult(int i, int j, Intent intent)
    {
        return false;
    }

    final void onActivityResultFromMainScreen(int i, int j, Intent intent)
    {
        AppLog.info((new StringBuilder("onActivityResultFromMainScreen requestCode: ")).append(i).toString());
        // The helper sees results only while the view exists; getPreferenceViewContainer simply
        // returns getView.
        if (getPreferenceViewContainer() != null)
            (new FragmentActionHelper(this)).onActivityResult(i, j, intent);
        // A true return from the subclass hook suppresses the default Fragment.onActivityResult.
        if (!doOnActivityResult(i, j, intent))
            super.onActivityResult(i, j, intent);
    }

    public final void handleHomeScreenLauncherDialogResult(String s)
    {
        // Like the two handlers below, this skips all work when the view is gone.
        if (getPreferenceViewContainer() != null)
            (new FragmentActionHelper(this)).handleHomeScreenLauncherResult(s);
    }

    public final void handleUssdDialogResult(String s)
    {
        if (getPreferenceViewContainer() != null)
            (new FragmentActionHelper(this)).handleUssdResult(s);
    }

    public final void handleLocateDialogResult(String s)
    {
        if (getPreferenceViewContainer() != null)
            (new FragmentActionHelper(this)).handleLocateResult(s);
    }

    public final void loadFragment(Class class1)
    {
        loadFragment(class1, null);
    }

    public final void loadFragment(Class class1, Object obj)
    {
        // With assertions enabled a null class throws AssertionError; otherwise it goes to
        // MainScreen unchecked.
        if (!assertionsDisabled && class1 == null)
        {
            throw new AssertionError();
        } else
        {
            mainScreen.loadFragmentWithBackStack(class1, obj);
            return;
        }
    }

    public final void replaceFragment(Class class1)
    {
        if (!assertionsDisabled && class1 == null)
        {
            throw new AssertionError();
        } else
        {
            // Clearing the back stack first means back cannot return to screens shown before the
            // new one.
            mainScreen.clearBackStack();
            loadFragment(class1, null);
            return;
        }
    }

    public final void loadMainScreen()
    {
        AppLog.info("Loading mainscreen");
        mainScreen.loadMainScreen();
    }

    public final boolean allowBackButton()
    {
        // Subclasses change this answer by overriding doAllowBackButton, as
        // ThanksForUpgradingLaterScreen does.
        return doAllowBackButton();
    }

    protected boolean doAllowBackButton()
    {
        return true;
    }

    public final ViewGroup getPreferenceViewContainer()
    {
        return (ViewGroup) getView();
    }

    public final void setConstructionArguments(Object obj)
    {
        constructionArguments = obj;
    }

    protected final Object getConstructionArguments()
    {
        return constructionArguments;
    }

    protected final boolean isViewAvailable()
    {
        // Logs an error and returns false when the view is not yet created or has already been
        // destroyed.
        boolean flag= true;
        if (getView() == null)
        {
            AppLog.error("getView() returned null!");
            flag = false;
        }
        return flag;
    }

    public final View findViewById(int i)
    {
        // Unlike isViewAvailable, this has no null check, so callers need a created view or
        // getView() fails with NullPointerException.
        return getView().findViewById(i);
    }

    public final void onLowMemory()
    {
        AppLog.warning("Device is on low memory.");
        super.onLowMemory();
    }
}
