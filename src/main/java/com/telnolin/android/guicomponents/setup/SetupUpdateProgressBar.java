/*
 * A progress bar for setup screens that keeps the behaviour of UpdateProgressBar and swaps in its
 * own layout resource through getLayout.
 */
package com.telnolin.android.guicomponents.setup;

import android.content.Context;
import android.util.AttributeSet;

import com.telnolin.android.guicomponents.UpdateProgressBar;

import unnamed.LayoutIds;

public final class SetupUpdateProgressBar extends UpdateProgressBar
{

public SetupUpdateProgressBar(final Context context, final AttributeSet attrs)
{
	super(context, attrs);
}

@Override
public int getLayout()
{
	return LayoutIds.setup_update_progress_bar;
}

}
