package com.telnolin.android.guicomponents.mainscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.guicomponents.MainScreenItem;
import com.telnolin.android.guicomponents.SystemSafetyStatusCircle;
import com.telnolin.android.internal.utils.Log;

import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ActivityStateCheck;
import unnamed.BasicScreenCallbacks;
import unnamed.CallbackDispatcher;
import unnamed.CrashReporter;
import unnamed.FragmentBackStack;
import androidx.fragment.app.FragmentManager;
import unnamed.NotificationHelper;
import unnamed.ResourceIds;

/**
 * A base class for the main screen of the application.
 * <p/>
 * Use the {@link #configure(LayoutBuilderFactory, Class, Class)} method to configure the basic settings of this activity.
 */
public abstract class BasicMainScreen extends TorrilixActivity implements FragmentManager.OnBackStackChangedListener,
		BasicScreenCallbacks {
	/* --- static configuration --- */
	public static Class<? extends BasicMainScreen> mainScreenClass;
	/**
	 * These statics are shared by every instance and are set by configure(). fragmentNavigator
	 * reads defaultFragment when an instance is created, so configure() has to run before any main
	 * screen is instantiated.
	 */
	public static Class<? extends TorrilixFragment> defaultFragment;

	public static LayoutBuilderFactory staticLayoutBuilderFactory;

	/**
	 * Created with method {@link LayoutBuilderFactory#createLayoutBuilder(LayoutBuilderFactory, BasicMainScreen)}
	 * if it is not set yet.
	 */
	public static LayoutBuilder layoutBuilder;

	/**
	 * Used to post UI work while the screen is active.
	 */
	public final Handler activationHandler = new Handler(Looper.getMainLooper());

	/**
	 * Used to handle instance-bound events concerning the lifecycle state.
	 * All events are removed from this handler when the activity is destroyed.
	 */
	public final Handler lifecycleHandler = new Handler(Looper.getMainLooper());

	/* --- state --- */
	public ActivityLauncher fragmentNavigator = new ActivityLauncher(this, defaultFragment);
	/**
	 * Created lazily in onCreateExtra and kept for the lifetime of this instance.
	 */
	public FragmentBackStack mainScreenItems;
	/**
	 * Maps item view IDs to fragment classes. It is filled from the layout builder in
	 * onCreateExtra and used by item clicks, openFragmentById, setActiveItem and screen-to-load
	 * intents.
	 */
	public Map<Integer, Class<? extends TorrilixFragment>> fragmentIdMap;

	/**
	 * True between initMenu on resume and releaseMenu on pause.
	 */
	public boolean menuActive;

	/*
	 * --- Adapter methods ---------------------------------------------------------------------------------------
	 * ---
	 */
	/**
	 * Returns the class of the currently set main screen.
	 *
	 * @return The class.
	 */
	public static Class<? extends BasicMainScreen> getMainScreenClass() {
		return mainScreenClass;
	}

	/**
	 * This method fetches the items wrapper of another main screen instance.
	 *
	 * @return The items wrapper.
	 */
	public static ViewGroup getItemsWrapperOf(BasicMainScreen other) {
		return other.findItemsWrapper();
	}

	/**
	 * Retrieves the main screen fragment navigator from the given main screen instance.
	 */
	public static ActivityLauncher getNavigatorOf(BasicMainScreen other) {
		return other.fragmentNavigator;
	}

	/**
	 * Sets the configuration of this main screen implementation.
	 * <p>
	 * Attention: There is only one configuration which will be globally set for all instances of this class.
	 * </p>
	 *
	 * @param layoutBuilderFactory A factory for the builder that knows the layout as well as all fragment + item IDs.
	 * @param defaultFragment  The default screen to be shown in the main area.
	 * @param mainScreenClass  The main screen class.
	 */
	public static void configure(LayoutBuilderFactory layoutBuilderFactory,
									Class<? extends TorrilixFragment> defaultFragment,
									final Class<? extends BasicMainScreen> mainScreenClass) {
		// Only stores the references. A layoutBuilder that was already created stays in use,
		// because the factory is consulted only while layoutBuilder is null.
		BasicMainScreen.mainScreenClass = mainScreenClass;
		BasicMainScreen.staticLayoutBuilderFactory = layoutBuilderFactory;
		BasicMainScreen.defaultFragment = defaultFragment;
	}

	/**
	 * Returns the state reported by the fragment navigator.
	 */
	public boolean hasCurrentFragment() {
		return fragmentNavigator.hasCurrentFragment();
	}

	/**
	 * Should initialize the layout.
	 */
	public abstract void initLayout();

	/*
	 * --- Initialization -----------------------------------------------------------------------------------------
	 * ---
	 */

	/**
	 * Called when this Activity is paused, specifically to pause the status circle.
	 */
	public abstract void onPauseStatusCircle();

	/**
	 * Called when this Activity is resumed, specifically to initialize the status circle if there is one.
	 */
	public abstract void initStatusCircle();

	/**
	 * Prepare onClick handling and rendering of the fragment buttons.
	 */
	public void initItems() {
		doUpdateDynamicContent();
	}

	/**
	 * Called after the screen has been reset, specifically to update the items of this screen.
	 */
	public abstract void updateItemsAfterReset();

	/**
	 * Called when this Activity is resumed, specifically to initialize the menu.
	 */
	public abstract void initMenu();

	/**
	 * Returns the status circle which shows how safe the local device is.
	 *
	 * @return The current instance of the status circle. Returns null if there is no status circle currently rendered.
	 */
	public final SystemSafetyStatusCircle getStatusCircle() {
		return (SystemSafetyStatusCircle) findViewById(ResourceIds.main_screen_status);
	}

	/**
	 * Returns the resource ID provided by the layout builder.
	 */
	public int getLayoutResId() {
		return layoutBuilder.getLayoutResId();
	}

	/*
	 * ----- Adapter methods to make the navigator working which is now integrated into the main screen -----
	 */
	@Override
	public void onBackStackChanged() {
		updateNavigationIcon();
	}

	@Override
	public final int getLayoutId() {
		// The builder is created here or in onCreateExtra, whichever comes first. Both check for
		// null, so it is built once and then shared statically by every later instance.
		if (layoutBuilder == null && staticLayoutBuilderFactory != null) {
			layoutBuilder = LayoutBuilderFactory.createLayoutBuilder(staticLayoutBuilderFactory, this);
		}

		// This block only records diagnostics for crash reports; the call below still runs.
		if (layoutBuilder == null) {
			Log.i("layoutBuilder is null");
			CrashReporter.getInstance().setCustomKey("crash_key_init_compl", InitialisationStorage.INIT_COMPLETED.get().booleanValue());
			CrashReporter.getInstance().log("layoutBuilder is null");
			CrashReporter.getInstance().log(staticLayoutBuilderFactory == null ? "staticLayoutBuilderFactory is null" : "staticLayoutBuilderFactory is not null");
		}

		return LayoutBuilder.buildLayoutId(layoutBuilder, this);
	}

	/**
	 * Restarts the activity if the setup is completed and the current fragment requires a restart.
	 */
	@Override
	public final void restartIfSetupDone() {
		// Posted to lifecycleHandler, so the check runs after the current callback and is dropped
		// if the activity is destroyed first.
		lifecycleHandler.post(() -> {
			boolean isSetupCompleted = EndConsumerGuiStorage.SETUP_COMPLETED.get();

			if (isSetupCompleted) {
				Fragment activeFragment = (Fragment) getNavigatorOf(this).getCurrentFragment();
				if (activeFragment instanceof TorrilixFragment && ((TorrilixFragment) activeFragment).isRestartRequired()) {
					// A restart happens only when setup is completed and the current fragment is
					// an TorrilixFragment asking for one. isRestartRequired() defaults to true.
					restartActivity();
				}
			}
		});
	}

	/**
	 * Restarts this activity with its current intent.
	 */
	public final void restartActivity() {
		// The intent is read before finish() so that the new instance starts with the same intent
		// and extras.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Triggers showing the default fragment in the main area.
	 */
	public final void showDefaultFragment() {
		fragmentNavigator.showDefaultFragment();
	}

	/*
	 * ----- Shared functions used by all fragments for the changing their view -----
	 */

	/**
	 * Lets the user navigate to a given fragment. This fragment will be placed into the back stack, so the user can use
	 * the <em>back button</em> to go back to the current view.
	 *
	 * @param fragment The fragment.
	 */
	public final void navigateTo(Class<? extends TorrilixFragment> fragment) {
		fragmentNavigator.showFragment(fragment, true /* update back stack */);
	}

	/**
	 * Navigates to the given fragment and passes the given data to it.
	 */
	public final void navigateWithArgs(Class<? extends TorrilixFragment> fragment, Object args) {
		// Unlike navigateTo, this refreshes the navigation icon immediately.
		fragmentNavigator.showFragmentWithData(fragment, true, args);
		updateNavigationIcon();
	}

	/**
	 * Replaces the current fragment without adding anything to the backstack.
	 *
	 * @param targetFragment The new fragment which should be shown.
	 */
	public final void replaceFragment(Class<? extends TorrilixFragment> targetFragment) {
		fragmentNavigator.showFragment(targetFragment, false /* update back stack */);
	}

	/**
	 * Returns the fragment backstack of the main screen.
	 */
	public final FragmentBackStack getItemRegistry() {
		return mainScreenItems;
	}

	/**
	 * This method clears the item stack that contains all items that could be re-added when the user navigates back.
	 */
	public final void clearItems() {
		mainScreenItems.clear();
	}

	public final ViewGroup findItemsWrapper() {
		// Returns null while the fragment or its view does not exist yet, so callers must handle
		// null.
		Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.mainscreen_fragment);
		if (fragment != null) {
			View v = fragment.getView();
			if (v != null) {
				return (ViewGroup) v.findViewById(ResourceIds.mainScreenItemsWrapper);
			}
		}
		return null;
	}

	/**
	 * Should return the item which will be selected if no other item is active.
	 *
	 * @return The item in the menu.
	 */
	public abstract MainScreenItem getDefaultItem();

	/**
	 * Sets a label to an item of the main screen.
	 *
	 * @param itemId The id of the item.
	 * @param label  The label.
	 */
	public final void setItemLabel(final int itemId, final String label) {
		MainScreenItem item = (MainScreenItem) findViewById(itemId);
		if (item != null) {
			item.setLabel(label);
		}
	}

	/**
	 * Sets an info line on an item of the main screen.
	 *
	 * @param itemId   The id of the item.
	 * @param infoLine The info line.
	 */
	public final void setItemInfoLine(final int itemId, final String infoLine) {
		MainScreenItem item = (MainScreenItem) findViewById(itemId);
		if (item != null) {
			item.setInfoLine(infoLine);
		}
	}

	/**
	 * Handles a click on a disabled item.
	 *
	 * @param itemId The item that was clicked.
	 */
	public abstract void onDisabledItemClicked(final int itemId);

	/*
	 * ----- Helper methods to work with the fragment navigator -----
	 */

	/**
	 * Using the info of the ID of a fragment, this method opens this fragment.
	 *
	 * @param fragmentId The ID of the fragment.
	 *
	 * @return <code>true</code> if the fragment is known by this activity. <code>false</code> if the fragment was not
	 * found.
	 */
	@SuppressLint("RestrictedApi")
	public final boolean openFragmentById(int fragmentId) {
		// An unknown ID leaves the screen unchanged and returns false.
		Class<? extends TorrilixFragment> fragment = fragmentIdMap.get(fragmentId);
		if (fragment != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			fragmentNavigator.showFragment(fragment, true /* addToBackStack */);
			return true;
		}

		return false;
	}

	/**
	 * Opens the fragment with the given ID.
	 *
	 * @param fragmentId The ID of the fragment.
	 */
	public void openFragment(int fragmentId) {
		openFragmentById(fragmentId);
	}

	/**
	 * Opens the fragment that belongs to the clicked item.
	 *
	 * @param view The clicked view.
	 */
	public final void onItemClicked(View view) {
		{
			// The soft keyboard is hidden before any navigation, whether or not the item is
			// enabled.
			View currentFocus = this.getCurrentFocus();

			if (currentFocus != null) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// The clicked view is placed inside the item, so the item is its parent.
		MainScreenItem item = (MainScreenItem) view.getParent();

		// A click on a disabled item is first offered to the layout builder. onDisabledItemClicked
		// runs only when onItemLongClick returns false, which is the default.
		if (item.isDisabled()) {
			if (!layoutBuilder.onItemLongClick(item.getId())) {
				onDisabledItemClicked(item.getId());
			}
		} else {
			int itemId = item.getId();

			Class<? extends TorrilixFragment> fragment = fragmentIdMap.get(itemId);

			fragmentNavigator.showFragment(fragment, true);
			updateNavigationIcon();
		}
	}

	/*
	 * --- Fragment navigation with UP / DOWN buttons ------------------------------------------------------------  
	 */
	/**
	 * Sets the active menu item in the main screen and inactivates the others
	 *
	 * @param item The fragment of the newly active item
	 */
	public final void setActiveItem(Class<? extends TorrilixFragment> item) {
		if (fragmentNavigator.hasCurrentFragment()) {
			// Items are matched through the view IDs used as map keys. IDs with no MainScreenItem
			// view are skipped, and a null item leaves every item inactive.
			for (Map.Entry<Integer, Class<? extends TorrilixFragment>> entry : fragmentIdMap.entrySet()) {
				int key = entry.getKey();
				Class<? extends TorrilixFragment> value = entry.getValue();

				View view = findViewById(key);
				if (view instanceof MainScreenItem) {
					if (value.equals(item)) {
						((MainScreenItem) view).setActive(true);
					} else {
						((MainScreenItem) view).setInactive();
					}
				}
			}
		}
	}

	/**
	 * Highlights the default item if no item of the main screen is active.
	 */
	public final void updateActiveItem() {
		// Nothing is posted unless the activity is active and a fragment is shown. The check
		// inside run() happens later, on the main looper.
		if (ActivityStateCheck.isActive(this) && fragmentNavigator.hasCurrentFragment()) {

			activationHandler.post(new Runnable() {

				/**
				 * Checks if there is already an active menu item.
				 *
				 * @return true if there is already an active menu item
				 */
				public final boolean isAnyItemActive() {
					ViewGroup itemsWrapper = getItemsWrapperOf(BasicMainScreen.this);

					// A missing wrapper counts as no active item, so the default item gets
					// highlighted.
					for (int i = 0; itemsWrapper != null && i < itemsWrapper.getChildCount(); i++) {
						View view = itemsWrapper.getChildAt(i);

						if (view instanceof MainScreenItem) {
							if (((MainScreenItem) view).isActive()) {
								return true;
							}
						}
					}
					return false;
				}

				@Override
				public void run() {
					if (!this.isAnyItemActive()) {
						// If there is no active item, the default menu item needs to be highlighted
						getDefaultItem().setActive(true);
					}
				}
			});
		}
	}

	/**
	 * Updates the navigation icon depending on whether the backstack contains items.
	 */
	public void updateNavigationIcon() {
		// The flag is true when the item registry holds at least one entry.
		boolean fragmentStackEmpty = getItemRegistry().size() > 0;
		getSupportActionBar().setDisplayHomeAsUpEnabled(fragmentStackEmpty);
	}

	/**
	 * Asks the current screen to refresh its content.
	 */
	public final void refreshCurrentScreen() {
		Fragment currentFragment = fragmentNavigator.getCurrentFragment();
		if (currentFragment instanceof TorrilixFragment) {
			((TorrilixFragment) currentFragment).onRefreshRequested();
		}
	}

	/**
	 * Leads user back to the home screen (menu)
	 */
	public final void resetScreen() {
		// The navigator and registry are cleared before the icon update, so the icon sees an empty
		// registry.
		fragmentNavigator.reset();
		getItemRegistry().clear();
		updateNavigationIcon();
		setActionBarTitle(TorrilixApplication.getAppName());
		setActionBarIconVisible(true);
		updateItemsAfterReset();
	}

	/*
	 * --- Listeners and event handlers --------------------------------------------------------------------------     
	 * ---
	 */

	/**
	 * Passes an activity result which has been sent to the main screen on to the current fragment.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an TorrilixFragment receives the result; a null fragment or any other kind drops it.
		Fragment currentFragment = fragmentNavigator.getCurrentFragment();
		if (currentFragment instanceof TorrilixFragment) {
			((TorrilixFragment) currentFragment).onMainScreenResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Initializes the listeners when the activity is resumed: the dialogs that wait for it.
	 */
	public void initListeners() {
		showSmsPolicyDialogIfNeeded();
		showNewsletterIfAvailable();
	}

	/**
	 * Starts the listeners when the activity is resumed.
	 */
	public void startListeners() {
		onAppStart(this);
	}

	/**
	 * Stops the pending activation work. The registrations of initMenu are undone by releaseMenu
	 * on pause, so this never calls it.
	 */
	public void stopListeners() {
		activationHandler.removeCallbacksAndMessages(null);
	}

	/*
	 * ----- event handlers used for setup -----
	 */

	/**
	 * Called when the main activity is created.
	 *
	 * @param savedInstanceState Bundle with e.g. the current fragment
	 */
	@Override
	public void onCreateExtra(Bundle savedInstanceState) {
		// layoutBuilder is static, so after the first instance it is reused here and keeps the
		// screen it was built for. fragmentIdMap is per instance.
		if (layoutBuilder == null) {
			layoutBuilder = LayoutBuilderFactory.createLayoutBuilder(staticLayoutBuilderFactory, this);
		}
		if (fragmentIdMap == null) {
			fragmentIdMap = LayoutBuilder.getFragmentMapOf(layoutBuilder);
		}

		// init item backstack
		if (mainScreenItems == null) {
			mainScreenItems = new FragmentBackStack(this);
		}

		// resume layout and restore current state of the screen
		LayoutBuilder.resumeLayout(layoutBuilder);
		// The key is written by onSaveExtra as the fragment's class name.
		if (savedInstanceState != null && savedInstanceState.containsKey("currentFragment")) {
			String fragmentClassName = savedInstanceState.getString("currentFragment");
			try {
				// A class that is not an TorrilixFragment subclass makes asSubclass throw
				// ClassCastException, which is not caught here.
				Class<? extends TorrilixFragment> fragmentClass = Class.forName(fragmentClassName).asSubclass(TorrilixFragment.class);
				fragmentNavigator.showFragment(fragmentClass, true /* addToBackStack */);
			} catch (ClassNotFoundException e) {
				// When the class cannot be loaded, no fragment is shown, not even the default one.
				Log.e("Cannot load fragment " + fragmentClassName, e);
			}
		} else {
			showDefaultFragment();
		}
		// Runs after the restored or default fragment has been shown.
		NotificationHelper.positionScreenIfShowClickIntentForNotification(fragmentNavigator, getIntent());
		getSupportFragmentManager().addOnBackStackChangedListener(this); // listen to backstack changes

		updateNavigationIcon();
		setActionBarIcon(TorrilixApplication.getProtectionMode());
		setActionBarTitle(TorrilixApplication.getAppName());
		setActionBarIconVisible(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onSaveExtra(Bundle savedInstanceState) {
		// Read back by onCreateExtra on recreation; nothing is saved when no fragment is current.
		Fragment currentFragment = fragmentNavigator.getCurrentFragment();
		if (currentFragment != null) {
			savedInstanceState.putString("currentFragment", currentFragment.getClass().getName());
		}
	}

	/**
	 * Called when the activity is entering the resumed state.
	 */
	@Override
	public void onResumeExtra() {
		// show fragment from notification intent
		Integer screenToLoad = getIntent().getIntExtra("torrilixScreenToLoad", 0);
		String action = getIntent().getStringExtra("action");
		// 0 is the default when the extra is absent, so only positive IDs load a screen.
		if (screenToLoad > 0) {
			// create bundle for fragment
			Bundle bundle = new Bundle();
			bundle.putString("action", action);
			Class<? extends TorrilixFragment> fragment = fragmentIdMap.get(screenToLoad);
			// make sure intent with fragment is executed and used only once
			getIntent().removeExtra("torrilixScreenToLoad");
			getIntent().removeExtra("action");
			if (null != fragment) {
				fragmentNavigator.showFragmentWithArguments(fragment, true, null, bundle);
			}
		}

		// While setup is not completed, the setup flow starts and the active item is not updated.
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get().booleanValue()) {
			Log.i("Setup not completed, starting setup process");
			CallbackDispatcher.getInstance().startSetup(this);
		} else {
			updateActiveItem();
		}
		// The click intent is handled on every resume, as well as from onCreateExtra and
		// onNewIntent.
		NotificationHelper.positionScreenIfShowClickIntentForNotification(fragmentNavigator, getIntent());

		initLayout();
		initStatusCircle();
		initMenu();
		menuActive = true;
		fragmentNavigator.onResume();
		startListeners();
		initListeners();
		invalidateOptionsMenu();

		// Items and builder setup run last, after layout, status circle, menu and listeners.
		finishInit();
	}

	public final void finishInit() {
		initItems();
		LayoutBuilder.setupLayout(layoutBuilder);
	}

	/*
	 * ----- other event handlers (alphabetically) -----
	 */

	@Override
	public final void onDestroyExtra() {
		// Drops pending posts such as the check in restartIfSetupDone, so they never run after
		// destruction.
		lifecycleHandler.removeCallbacksAndMessages(null);

		try {
			// A failure here is only logged, so the builder is still finished afterwards.
			stopListeners();
		} catch (Exception ignore) {
			Log.e("cannot stop listener for: " + ignore.toString());
		}

		LayoutBuilder.finishLayout(layoutBuilder);
	}

	@Override
	public final void onBackPressed() {
		// Finishes when the back stack is empty or the default fragment is showing.
		// hasCurrentFragment() is checked before getCurrentFragment() is dereferenced.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0 || (fragmentNavigator.hasCurrentFragment() && fragmentNavigator.getCurrentFragment().getClass().equals(defaultFragment))) {
			finish(); // last backstack item is currently shown
		} else {
			setActionBarTitle(TorrilixApplication.getAppName());
			// With a current fragment, back shows the default fragment instead of popping;
			// navigateBack runs only when there is no current fragment.
			if (fragmentNavigator.hasCurrentFragment()) {
				fragmentNavigator.showDefaultFragment();
			} else {
				fragmentNavigator.navigateBack();
			}
		}
	}

	/**
	 * Handles an intent that is delivered to the already running activity.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent() calls, such as in onResumeExtra, see the new intent's
		// extras.
		setIntent(intent);
		NotificationHelper.positionScreenIfShowClickIntentForNotification(fragmentNavigator, intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Home resets the title and shows the default fragment, then still defers to super. All
		// other items go to the layout builder.
		if (itemId == android.R.id.home) {
			setActionBarTitle(TorrilixApplication.getAppName());
			setActionBarIconVisible(true);
			if (fragmentNavigator.hasCurrentFragment()) {
				fragmentNavigator.showDefaultFragment();
			}
			return super.onOptionsItemSelected(item);
		} else {
			return layoutBuilder.onMenuItemSelected(itemId);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onPauseExtra() {
		fragmentNavigator.onPause();
		// Each resume registers the menu listeners once, so each pause releases them once.
		if (menuActive) {
			menuActive = false;
			releaseMenu();
		}

		try {
			// A failure here is only logged, so pausing continues.
			onPauseStatusCircle();
		} catch (Exception ignore) {
			Log.e("cannot pause status circle: " + ignore.toString());
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Always navigates back and reports the event as handled.
		fragmentNavigator.navigateBack();
		return true;
	}

	/**
	 * Subclasses supply newLayoutBuilder; the static and final methods only forward to it.
	 */
	public static abstract class LayoutBuilderFactory {

		/**
		 * Creates the layout builder for the given main screen.
		 */
		public static LayoutBuilder createLayoutBuilder(LayoutBuilderFactory layoutBuilderFactory, BasicMainScreen mainScreen) {
			return layoutBuilderFactory.buildLayoutBuilder(mainScreen);
		}

		public abstract LayoutBuilder newLayoutBuilder(final BasicMainScreen mainScreen);

		public final LayoutBuilder buildLayoutBuilder(final BasicMainScreen mainScreen) {
			return newLayoutBuilder(mainScreen);
		}
	}

	/**
	 * Holds the screen it was created for. Because BasicMainScreen keeps the builder statically,
	 * later screens share this one.
	 */
	public static abstract class LayoutBuilder {
		public final BasicMainScreen screen;

		public LayoutBuilder(final BasicMainScreen screen) {
			this.screen = screen;
		}

		public static Map<Integer, Class<? extends TorrilixFragment>> getFragmentMapOf(final LayoutBuilder builder) {
			return builder.getFragmentMap();
		}

		public abstract Map<Integer, Class<? extends TorrilixFragment>> createFragmentMap();

		public final Map<Integer, Class<? extends TorrilixFragment>> getFragmentMap() {
			// createFragmentMap is called on every request, so each call may build a new map.
			return createFragmentMap();
		}

		public static int buildLayoutId(LayoutBuilder layoutBuilder, Context context) {
			return layoutBuilder.getLayoutId(context);
		}

		public abstract int createLayoutId(Context context);

		public final int getLayoutId(Context context) {
			return createLayoutId(context);
		}

		public static void resumeLayout(LayoutBuilder layoutBuilder) {
			layoutBuilder.resume();
		}

		public static void setupLayout(final LayoutBuilder builder) {
			builder.setup();
		}

		public static void finishLayout(final LayoutBuilder builder) {
			builder.onFinish();
		}

		/*
		 * --  Overridable event methods -----------------------------------------------------------------------------
		 */
		public abstract int getLayoutResId();

		public void onCreateLayout() {
		}

		public void onResumeLayout() {
		}

		public void onFinishLayout() {
		}

		public abstract void onSetup();

		public abstract boolean onMenuItemSelected(int itemId);

		/**
		 * The default false routes clicks on disabled items to onDisabledItemClicked.
		 */
		public boolean onItemLongClick(int itemId) {
			return false;
		}

		public final BasicMainScreen getScreen() {
			return screen;
		}

		/**
		 * Called when the main screen is destroyed.
		 */
		public final void onFinish() {
			onFinishLayout();
		}

		public final void resume() {
			onResumeLayout();
		}

		public final void setup() {
			onSetup();
		}

		public static final void setLabel(BasicMainScreen mainScreen, int itemId, String label) {
			mainScreen.setItemLabel(itemId, label);
		}

		public static final void setInfoLine(BasicMainScreen mainScreen, int itemId, String infoLine) {
			mainScreen.setItemInfoLine(itemId, infoLine);
		}
	}
}
