package com.torrilix.mobile.security.fragments;

import android.view.WindowManager;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.view.InfectionList;

import java.util.List;

import unnamed.InfectionRegistry;
import unnamed.ScanListener;

/**
 * Infection list screen for non-large screen sizes.
 */
public final class InfectionListNonXlarge extends TorrilixFragment implements ScanListener
{

	@Override
	protected final void init()
	{
		// The listener is registered before the list opens. cleanup() undoes both steps in reverse
		// order.
		VirusScanner.getInstance().addListener(this);
		// Open the infection list.
		getInfectionList().open();

		// Hide the software keyboard.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected final int getLayout()
	{
		return R.layout.infection_list_non_xlarge;
	}

	@Override
	protected final void cleanup()
	{
		// The listener is removed before the list is closed, so no scan callback reaches this
		// fragment during teardown.
		VirusScanner.getInstance().removeListener(this);
		getInfectionList().close();
	}

	@Override
	public final void onVirusFound()
	{
		// Do nothing.
	}

	@Override
	public final void onVirusRemoved()
	{
		// Jump back to the anti-virus screen once no infections are left.
		InfectionRegistry.getInstance();
		List infectionList = InfectionRegistry.getInfections();
		// Once the last infection is removed, this screen has nothing to show and returns to the
		// anti-virus screen.
		if (infectionList.isEmpty())
		{
			loadFragment(AntiVirusScreen.class);
		}
	}

	@Override
	public final void onIgnoreListModified()
	{
		// Do nothing.
	}

	@Override
	public final void onScanStarted()
	{
		// Do nothing.
	}

	@Override
	public final void onScanProgress()
	{
		// Do nothing.
	}

	@Override
	public final void onScanCompleted()
	{
		// Do nothing.
	}

	@Override
	public final void onInfectedRescanCompleted()
	{
		// Do nothing.
	}

	/**
	 * Returns the infection list widget from the view.
	 * @return the infection list widget.
	 */
	private InfectionList getInfectionList()
	{
		return (InfectionList)findViewById(R.id.infectionList);
	}
}
