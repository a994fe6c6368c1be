package com.telnolin.android.guicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.StringResourceIds2;
import unnamed.UpdateProgressInfo;
import unnamed.UpdateStep;

/**
 * This class implements a progress bar that shows the progress of an update.
 */
public class UpdateProgressBar extends LinearLayout {
	/*
	 * --- Constructors and adapter-methods ----------------------------------------------------------------------- 
	 */
	/**
	 * Public constructor called when the view is inflated from XML.
	 * 
	 * @param context The current context.
	 * @param attrs Layout attributes like width and height.
	 */
	public UpdateProgressBar(Context context, AttributeSet attrs) {
		// getLayout() is called from this constructor, so an override runs before the subclass's
		// own fields are initialised and must not rely on them.
		super(context, attrs);
		
		// We build the view out of the Android layout XML file:
		LayoutInflater inflaterService = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated content directly as children of this
		// layout.
		inflaterService.inflate(getLayout(), this);
	}
	
	/**
	 * This method maps an update step to the ID of the string that describes it.
	 * 
	 * @param updateState The update step to be converted.
	 * 
	 * @return The string ID. If there is no known string for the given step, then -1 is returned.
	 */
	public static int getProgressStepTextId(UpdateStep updateState) {
		// Steps without a case return -1. A null step throws a NullPointerException here, because
		// a switch on a null enum does so.
		switch (updateState) {
			case INITIAL_SERVER_CHECK: return StringResourceIds2.update_progress_step_initial_server_check;
			case DOWNLOADING_DATABASE_DIFF: return StringResourceIds2.update_progress_step_avdb_diff;
			case DOWNLOADING_DATABASE_FULL: return StringResourceIds2.update_progress_step_avdb_full;
			case DOWNLOADING_SCAN_ENGINE_DIFF: return StringResourceIds2.update_progress_step_scan_engine_diff;
			case DOWNLOADING_SCAN_ENGINE_FULL: return StringResourceIds2.update_progress_step_scan_engine_full;
			case DOWNLOADING_ANTISPAM_ENGINE_DIFF: return StringResourceIds2.update_progress_step_antispam_engine_diff;
			case DOWNLOADING_ANTISPAM_ENGINE_FULL: return StringResourceIds2.update_progress_step_antispam_engine_full;
			default: return -1;
		}
	}
	
	/**
	 * Overwritable method to return the ID of the layout to be used. The default implementation returns
	 * {@link LayoutRes#update_progress_bar}. 
	 * 
	 * @return The ID of the layout.
	 */
	public int getLayout() {
		return LayoutRes.update_progress_bar;
	}
	
	/*
	 * --- Internal methods --------------------------------------------------------------------------------------- 
	 */
	/**
	 * Sets the maximum value of the progress bar.
	 * 
	 * @param max The maximum value.
	 */
	private void setMax(int max) {
		getActualProgressBar().setMax(max);
	}

	/**
	 * Sets the current progress of the progress bar.
	 * 
	 * @param progress The progress from 0 to the maximum.
	 */
	private void setProgress(int progress) {
		getActualProgressBar().setProgress(progress);
	}

	/**
	 * Changes the label that shows the currently done update step.
	 * 
	 * @param text The text to be shown. Can be <code>null</code>.
	 */
	private void setText(String text) {
		// The label is optional in the layout. When it is absent, the text is dropped without
		// error.
		TextView updateStepTextView = (TextView)findViewById(ResourceIds.updateStepText);
		
		if (updateStepTextView != null) {
			updateStepTextView.setText(text);
		}
	}
	
	/**
	 * Returns the actual progress bar of the layout.
	 * 
	 * @return The actual progress bar.
	 */
	private ProgressBar getActualProgressBar() {
		// The bar is looked up again on every call; no reference is cached.
		return (ProgressBar)findViewById(ResourceIds.actualUpdateProgressBar);
	}

	/*
	 * --- Overwritable methods ----------------------------------------------------------------------------------- 
	 */
	/**
	 * Overwritable method to show the progress.
	 * 
	 * @param updateProgressInfo The progress info to be shown. If <code>null</code> is passed, then no progress
	 * 	bar is shown.
	 */
	public void setProgress(UpdateProgressInfo updateProgressInfo) {
		if (updateProgressInfo != null) {
			setVisibility(VISIBLE);
			setText(getContext().getString(getProgressStepTextId(updateProgressInfo.getUpdateStep())));
			// The maximum is set before the progress so that ProgressBar clamps the new progress
			// against the new maximum, not the previous one.
			setMax((int)updateProgressInfo.getMax());
			setProgress((int)updateProgressInfo.getProgress());
		}
		else {
			// GONE rather than INVISIBLE, so the bar takes no layout space while there is nothing
			// to show.
			setVisibility(GONE);
		}
	}
}
