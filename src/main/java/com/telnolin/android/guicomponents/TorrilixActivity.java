package com.telnolin.android.guicomponents;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.internal.utils.Log;

import androidx.appcompat.app.ActionBar;
import unnamed.ResourceIds2;
import unnamed.DialogHelper;
import unnamed.FragmentCallbacks;
import unnamed.FragmentLifecycleListener;
import unnamed.FragmentViewSetup;
import unnamed.LayoutRes;
import unnamed.ResourceIds;

/**
 * Base activity whose lifecycle callbacks are mostly final. Subclasses add behaviour through the
 * *Extra hooks, which run after the base work.
 */
public abstract class TorrilixActivity extends AppCompatActivity implements FragmentCallbacks {
    
    /**
     * These are shared by all instances and fired for every activity. Null means no listener.
     */
    public static FragmentLifecycleListener startListener;
    public static FragmentLifecycleListener stopListener;
    
    // Actionbar
    public ActionBar actionBar;
    
    
    /** {@inheritDoc} */
    @Override
    public final Activity getActivity() {
        
        return this;
        
    }
    
    /**
     * Handles the data returned from the started activity
     * 
     * @param requestCode
     *            the request code
     * @param resultCode
     *            the result code
     * @param data
     *            the data
     */
    public void handleActivityResult(final int requestCode, @SuppressWarnings("unused") final int resultCode, @SuppressWarnings("unused") final Intent data) {
        
    }
    
    /**
     * Extra code to run on creation
     * 
     * @param savedInstanceState
     */
    public void onCreateExtra(final Bundle savedInstanceState) {
        
    }
    
    /**
     * Extra code to run on destruction
     */
    public void onDestroyExtra() {
        
    }
    
    /**
     * Extra code to run on pause
     */
    public void onPauseExtra() {
        
    }
    
    /**
     * Extra code to run on resume
     */
    public void onResumeExtra() {
        
    }
    
    /**
     * Extra code to run on saving instance state
     * 
     * @param savedInstanceState
     *            the instance state bundle
     */
    public void onSaveExtra(final Bundle savedInstanceState) {
        
    }
    
    /**
     * This is final so the super call always runs before handleActivityResult.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Resources resources = getResources();
        
        // The orientation is locked to portrait only when the portrait_only boolean resource is
        // true.
        if (resources.getBoolean(ResourceIds2.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Init action bar
        actionBar = getSupportActionBar();
        // The action bar may be null, in which case all action bar setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setCustomView(LayoutRes.torrilix_action_bar);
            actionBar.setDisplayOptions(16);
        }
        
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Set the content view
        Log.i("Entering doOnCreate (" + getClassTag() + ")");
        Log.i("init status: " + InitialisationStorage.INIT_COMPLETED.get());
        // The name check is case-sensitive: the simple class name must contain lowercase
        // "fragment". Only classes matching this, and BasicMainScreen, ignore getLayoutId.
        if (getClass().getSimpleName().contains("fragment") || this instanceof BasicMainScreen) { // Activities hosting a single fragment use the fragment layout
            setContentView(LayoutRes.main_screen_fragment);
        } else {
            setContentView(getLayoutId());
        }
        
        // Run extra code for instantiable child classes
        onCreateExtra(savedInstanceState);
        
        // Assure the view setup
        FragmentViewSetup.setUp(findViewById(android.R.id.content).getRootView());
        
    }
    
    @Override
    public final void onDestroy() {
        // super runs first. The current activity is cleared only if it still points at this
        // instance, so an activity that has already registered itself is left untouched.
        super.onDestroy();
        
        // Reset current activity
        if ((TorrilixApplication.getCurrentActivity() != null) && TorrilixApplication.getCurrentActivity().equals(this)) {
            TorrilixApplication.setCurrentActivity(null);
        }
        
        Log.i("Entering doOnDestroy (" + getClassTag() + ")");
        
        // Run extra code for instantiable child classes
        onDestroyExtra();
    }
    
    /** {@inheritDoc} */
    @Override
    public void onLowMemory() {
        Log.w("Device is on low memory.");
        super.onLowMemory();
    }
    
    @Override
    public final void onPause() {
        // Same rule as onDestroy: clear the current activity only while it is still this one.
        super.onPause();
        
        // Reset current activity
        if ((TorrilixApplication.getCurrentActivity() != null) && TorrilixApplication.getCurrentActivity().equals(this)) {
            TorrilixApplication.setCurrentActivity(null);
        }
        
        Log.i("Entering doOnPause (" + getClassTag() + ")");
        
        // Run extra code for instantiable child classes
        onPauseExtra();
    }
    
    @Override
    public final void onResume() {
        // Registers this instance as current after super.onResume, before the subclass hook.
        super.onResume();
        
        // Register current activity
        TorrilixApplication.setCurrentActivity(this);
        
        Log.i("Entering doOnResume (" + getClassTag() + ")");
        
        // Run extra code for instantiable child classes
        onResumeExtra();
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        // onSaveExtra runs before the check below. If a subclass puts a "currentFragment" string
        // into the bundle, super.onSaveInstanceState is skipped, so the framework state is not
        // saved.
        Log.i("Entering doOnSaveInstanceState (" + getClassTag() + ")");
        
        // Run extra code for instantiable child classes
        onSaveExtra(savedInstanceState);
        
        // Save instance state only when no current fragment is stored
        if (savedInstanceState.getString("currentFragment") == null) {
            super.onSaveInstanceState(savedInstanceState);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Run appropriate listener if exists
        if (startListener != null) {
            // Fired after super.onStart, with this activity as argument.
            startListener.onActivityEvent(this);
        }
    }
    
    @Override
    public void onStop() {
        // An exception from super.onStop is logged and swallowed so that stopListener still runs.
        try {
            super.onStop();
        } catch (final Exception e) {
            Log.e(e.toString());
        }
        // Run appropriate listener if exists
        if (stopListener != null) {
            stopListener.onActivityEvent(this);
        }
    }
    
    /**
     * Not used when onCreate selects the fragment layout.
     */
    public abstract int getLayoutId();
    
    /**
     * @return the current class tag
     */
    public final String getClassTag() {
        return getClass().getSimpleName();
    }
    
    /**
     * Sets the action bar image
     * 
     * @param image
     *            the image to set
     */
    public final void setActionBarIcon(final int image) {
        // The actionbar_icon view must be present in the window; findViewById returns null
        // otherwise and the cast icon is dereferenced.
        final ImageView icon = (ImageView) findViewById(ResourceIds.actionbar_icon);
        icon.setImageResource(image);
        icon.setVisibility(View.VISIBLE);
    }
    
    /**
     * Sets the action bar text
     * 
     * @param title
     *            the title text to set
     */
    public final void setActionBarTitle(final String title) {
        ((TextView) findViewById(ResourceIds.actionbar_title)).setText(title);
    }
    
    public final void setActionBarIconVisible(final boolean visible) {
        final ImageView icon = (ImageView) findViewById(ResourceIds.actionbar_icon);
        // GONE removes the icon from layout, so it takes no space.
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Shows a message dialog
     * 
     * @param message
     *            the message to show
     */
    public final void showMessageDialog(final String message) {
        
        DialogHelper.showMessageDialog(getActivity(), null, message, false);
        
    }
    
    /** {@inheritDoc} */
    @Override
    public View findViewById(final int id) {
        getActivity();
        // Searches the whole decor view rather than just the content view, so ids inside the
        // custom action bar are found too.
        return getWindow().getDecorView().findViewById(id);
        
    }
    
}
