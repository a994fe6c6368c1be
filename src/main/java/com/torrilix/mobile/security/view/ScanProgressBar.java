package com.torrilix.mobile.security.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.ScanState;
import unnamed.ScanProgress;

/**
 * View representing the current scan progress
 */
public final class ScanProgressBar extends LinearLayout {

	/** the current state of the progressBar */
	private ScanState currentState = ScanState.NO_INFECTIONS;

	/**
	 * gets the inner progressBar view
	 * 
	 * @return the inner progressBar view
	 */
	private ProgressBar getActualProgressBar() {
		ProgressBar pBar = (ProgressBar) findViewById(R.id.actualProgressBar);
		assert pBar != null;
		return pBar;
	}

	/**
	 * creates a new instance and inflates it based on the layout
	 * 
	 * @param context
	 *            the current context
	 * @param attrs
	 *            the attribute set
	 */
	public ScanProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scan_progress_bar, this);
	}

	/**
	 * 
	 * @param scanProgress
	 *            the scanProgress to apply or null to hide the progressBar
	 */
	public final void setProgress(ScanProgress scanProgress) {
		if (scanProgress != null) {
			setVisibility(View.VISIBLE);
			// Uses the larger of the two counts, e.g. 2 found and 3 infected shows 3 and the
			// infections style.
			int infectionCount = Math.max(scanProgress.getFoundCount(), scanProgress.getInfectedCount());
			if (infectionCount > 0) {
				applyStateStyle(ScanState.INFECTIONS);
			} else {
				applyStateStyle(ScanState.NO_INFECTIONS);
			}
			int maxValue = scanProgress.getTotalCount();
			// The maximum is set before the progress, because setProgress clamps to the current
			// maximum.
			getActualProgressBar().setMax(maxValue);

			int currentlyScanned = scanProgress.getScannedCount();
			TextView tv1 = (TextView) findViewById(R.id.textViewScannedCount);
			assert tv1 != null;
			tv1.setText(String.valueOf(currentlyScanned));

			TextView tv2 = (TextView) findViewById(R.id.textViewVirusCount);
			assert tv2 != null;
			tv2.setText(String.valueOf(infectionCount));

			String message = scanProgress.getMessage();
			TextView tv3 = (TextView) findViewById(R.id.textViewScanMessage);
			assert tv3 != null;
			tv3.setText(message);

			int progress = scanProgress.getScannedCount();
			// Progress is the scanned count, e.g. 50 of 200 fills a quarter of the bar.
			getActualProgressBar().setProgress(progress);
		} else {
			// hide the progressBar
			setVisibility(View.GONE);
		}
	}

	/**
	 * applies a style drawable to the progressBar which respects the
	 * progressBar's current bounds
	 * 
	 * @param newState
	 *            the style to apply
	 */
	private void applyStateStyle(ScanState newState) {
		// Swaps the drawable only on a state change, so the first NO_INFECTIONS call does nothing.
		if (currentState != newState) {
			currentState = newState;
			ProgressBar pBar = getActualProgressBar();
			Rect pBarBounds = pBar.getProgressDrawable().getBounds();
			int style = newState == ScanState.NO_INFECTIONS ? R.drawable.scan_progress_bar_no_infections
					: R.drawable.scan_progress_bar_infections;
			pBar.setProgressDrawable(getResources().getDrawable(style));
			// The new drawable has no bounds yet; copying the old ones lets it show before the
			// next layout pass.
			pBar.getProgressDrawable().setBounds(pBarBounds);
		}
	}
}
