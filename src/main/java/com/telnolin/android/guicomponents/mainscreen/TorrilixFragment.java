package com.telnolin.android.guicomponents.mainscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.telnolin.android.internal.utils.Log;

import unnamed.FragmentCallbacks;
import unnamed.FragmentLifecycleListener;
import unnamed.FragmentResumeTask;
import unnamed.FragmentViewProvider;
import unnamed.FragmentViewSetup;

/**
 * Base class for the fragments shown in the main area of a {@link BasicMainScreen}.
 * <p/>
 * The usual way to set up a screen is to override {@link #onScreenSetup()}, which is called when the fragment
 * gets started.
 */
public abstract class TorrilixFragment extends Fragment implements FragmentViewProvider, FragmentCallbacks {

	/* --- Setup ---------------------------------------------------------------------------------------------------
	 * ---
	 */
	public static FragmentLifecycleListener onStartListener;
	/**
	 * Shared by all fragments; a null listener means no callback is made.
	 */
	public static FragmentLifecycleListener onStopListener;

	/*
	 * --- Constructors and adapter-methods --------------------------------------------------------------------------    
	 * ---
	 */

	/**
	 * Data passed to this fragment when navigating to it.
	 */
	public Object fragmentData;
	public View rootView;
	/**
	 * The main screen this fragment is shown in.
	 */
	public BasicMainScreen mainScreen = null;

	/**
	 * Default constructor. Adds an empty arguments bundle.
	 */
	public TorrilixFragment() {
		// A bundle is set at construction so setArgumentsSafely can later refill it. A failure is
		// logged and the fragment is still created.
		try {
			setArgumentsSafely(new Bundle());
		} catch (Exception e) {
			Log.e("Could not add bundle to fragment", e);
		}
	}

	public static View getRootViewOf(TorrilixFragment fragment) {
		return fragment.rootView;
	}

	/**
	 * Needs to be implemented from interface {@link FragmentViewProvider}.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final ViewGroup getContentContainer() {
		return (ViewGroup) this.getView();
	}

	/**
	 * Needs to be implemented from interface {@link FragmentViewProvider}.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final View findViewById(int id) {
		// Returns null until P0 has inflated rootView.
		if (null != rootView) {
			return rootView.findViewById(id);
		}
		return null;
	}

	/**
	 * Retrieves the resource ID of that layout which should be used when the fragment view is being created.
	 *
	 * @return The ID of the layout resource of this fragment.
	 */
	public abstract int getLayoutId();

	/**
	 * Returns the simple class name of this fragment.
	 */
	public final String getScreenName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Sets the action bar title of the main screen.
	 *
	 * @param screenTitle Name of the new action bar title.
	 */
	public final void setScreenTitle(String screenTitle) {
		// mainScreen is assigned in onStart, so this must not be called before then.
		mainScreen.setActionBarTitle(screenTitle);
	}

	/**
	 * Returns the main screen this fragment is shown in.
	 */
	public final BasicMainScreen getMainScreen() {
		return mainScreen;
	}

	/**
	 * Whether the main screen should be restarted for this fragment once the setup is completed.
	 *
	 * @return True if a restart is required.
	 */
	public boolean isRestartRequired() {
		// With this default, restartIfSetupDone restarts for every fragment that does not override
		// it.
		return true;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	/**
	 * This method is called when the fragment gets started.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final void onStart() {
		Log.i("Entering start: " + this.getScreenName());
		super.onStart();

		// Assigned before onScreenSetup so setup code can use mainScreen. The cast fails if the
		// host is not a BasicMainScreen.
		this.mainScreen = (BasicMainScreen) getActivity();
		this.onScreenSetup();

		if (null != TorrilixFragment.onStartListener) {
			TorrilixFragment.onStartListener.onLifecycleEvent(this);
		}

		// The soft keyboard is kept hidden every time this runs.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * This method is called when the fragment is stopped.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final void onStop() {
		Log.i("Entering stop: " + this.getScreenName());
		super.onStop();

		if (null != TorrilixFragment.onStopListener) {
			TorrilixFragment.onStopListener.onLifecycleEvent(this);
		}
		// The stop listener fires before the subclass hook.
		onFragmentStop();
	}

	/*
	 * --- Connection to the GUI ------------------------------------------------------------------------------------
	 * ---
	 */


	/**
	 * Public and overwritable method that is called when the fragment will be stopped.
	 */
	public void onFragmentStop() {
		// empty method
	}

	/**
	 * Inflates the GUI from the layout of {@link #getLayoutId()}.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("onCreateView: " + this.getScreenName());

		super.onCreateView(inflater, container, savedInstanceState);

		int layoutId = this.getLayoutId();

		// The view is not attached here; it is returned for the container's owner to attach.
		this.rootView = inflater.inflate(layoutId, container, false);

		// An OnTouchListener returning true suppresses the view's own onTouchEvent. Non-scroll
		// roots consume touches; a ScrollView root returns false so it can still scroll.
		this.rootView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touches are consumed unless the root view is a scroll view
				return !(getRootViewOf(TorrilixFragment.this) instanceof ScrollView);
			}
		});

		FragmentViewSetup.setUp(rootView);

		return this.rootView;
	}

	/**
	 * This method is called when the fragment is resumed.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		Log.i("Entering resume: " + this.getScreenName());
		super.onResume();

		// A new task is created on every resume.
		new FragmentResumeTask(this).execute();
	}

	/*
	 * --- Initialization --------------------------------------------------------------------------------------------
	 * ---
	 */

	/**
	 * Returns whether the user may navigate back from this fragment.
	 *
	 * @return whether the fragment allows that the user navigates back from there.
	 */
	public boolean allowsBack() {
		return true;
	}

	/**
	 * Checks if the user may navigate back from this fragment.
	 *
	 * @return the value of {@link #allowsBack()}
	 */
	public final boolean isBackEnabled() {
		return allowsBack();
	}


	/**
	 * Handles an activity result which has been passed on by the main screen while this fragment was the current one.
	 */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Overwritable method that is called by {@link #onFragmentShown()}.
	 */
	public void onResumeAfterSetup() {

	}

	public final void onFragmentShown() {
		onResumeAfterSetup();
	}

	/**
	 * Overwritable method that is called by {@link #onFragmentHidden()}.
	 */
	public void onRefreshRequested() {
	}

	public final void onFragmentHidden() {
		onRefreshRequested();
	}

	@Override
	public final void onLowMemory() {
		Log.w("Device is on low memory.");
		super.onLowMemory();
	}

	/*
	 * --- Internal methods ------------------------------------------------------------------------------------------
	 * ---
	 */

	/**
	 * Called when the fragment gets started.
	 */
	public void onScreenSetup() {
	}

	/**
	 * Passes an activity result from the main screen on to {@link #onFragmentResult(int, int, Intent)}.
	 */
	public final void onMainScreenResult(int requestCode, int resultCode, Intent data) {
		Log.i("onActivityResultFromMainScreen requestCode: " + requestCode);
		this.onFragmentResult(requestCode, resultCode, data);
	}

	public final void navigateTo(Class<? extends TorrilixFragment> fragment) {
		this.navigateWithArgs(fragment, null);
	}

	/**
	 * Lets the main screen navigate to the given fragment.
	 *
	 * @param fragment Class of the fragment which needs to be shown.
	 * @param data     Additional data to be passed (<code>null</code> if no data is needed).
	 */
	public final void navigateWithArgs(Class<? extends TorrilixFragment> fragment, Object data) {
		// Requires mainScreen, which is set in onStart.
		mainScreen.navigateWithArgs(fragment, data);
	}

	public void setArgumentsSafely(Bundle argsToSet) {
		// An existing bundle is cleared and refilled in place. Only when there is none is the
		// given bundle itself handed over.
		Bundle args = this.getArguments();
		if (args != null) {
			args.clear();
			args.putAll(argsToSet);
		} else {
			this.setArguments(argsToSet);
		}
	}

	/**
	 * Clears the item stack of the main screen and navigates to the given fragment.
	 */
	public final void resetAndNavigate(Class<? extends TorrilixFragment> fragment) {
		// The item stack is cleared before navigating, so back cannot return to the earlier items.
		this.mainScreen.clearItems();
		this.navigateWithArgs(fragment, null);
	}

	public final void setFragmentData(final Object fragmentData) {
		this.fragmentData = fragmentData;
	}


	public boolean isTitleEnabled() {
		return true;
	}
}
