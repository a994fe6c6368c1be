/*
 * Shows scan progress as a bar, scanned and infection counts, and the path of the last scanned
 * file. setProgress(ScanProgress) is the only public entry point and fans the snapshot out to the
 * private setters. A null snapshot hides the whole view. The bar drawable switches between the
 * good and bad variants depending on whether any infection has been found, and the state field
 * records which one is shown.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.DrawableRes;
import unnamed.LayoutRes;
import unnamed.ResourceIds;
import unnamed.ScanProgress;

public final class ScanProgressBar extends LinearLayout {

    public enum ScanState {NO_INFECTIONS, INFECTIONS}

    /**
     * Starts as NO_INFECTIONS, so the first snapshot without infections keeps the layout's
     * drawable and does not replace it.
     */
    public ScanState state;

    public ScanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = ScanState.NO_INFECTIONS;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.scan_progress_bar, this);

        TextView textViewScanMessage = getScanMessageTextView();
        // A single line keeps long file paths from making the view grow taller.
        textViewScanMessage.setSingleLine(true);
    }

    private ProgressBar getActualProgressBar() {
        return (ProgressBar) findViewById(ResourceIds.actualProgressBar);
    }

    private TextView getInfectionCountTextView() {
        return (TextView) findViewById(ResourceIds.textViewVirusCount);
    }

    private TextView getScanMessageTextView() {
        return (TextView) findViewById(ResourceIds.textViewScanMessage);
    }

    private TextView getScannedCountTextView() {
        return (TextView) findViewById(ResourceIds.textViewScannedCount);
    }

    /**
     * Set either normal or wrong state color of progress bar.
     * @param state to set
     */
    private void setColor(ScanState state) {
        // Returning early when the state is unchanged avoids reloading the drawable on every
        // progress update.
        if (this.state == state) {
            // no change
            return;
        }
        this.state = state;
        ProgressBar progressBar = getActualProgressBar();

        // save current progress bar state
        Rect bounds = progressBar.getProgressDrawable().getBounds();

        Drawable drawable;
        if (state == ScanState.NO_INFECTIONS) {
            drawable = getResources().getDrawable(DrawableRes.progress_bar_good);
        } else {
            drawable = getResources().getDrawable(DrawableRes.progress_bar_bad);
        }
        // A newly loaded drawable has empty bounds, so the old bounds are copied onto it right
        // after this call and it keeps drawing at the same size without waiting for another layout
        // pass.
        progressBar.setProgressDrawable(drawable);

        // restore saved state
        progressBar.getProgressDrawable().setBounds(bounds);
    }

    private void setInfectionCount(int infectionCount) {
        getInfectionCountTextView().setText(String.valueOf(infectionCount));
    }

    private void setMax(int max) {
        getActualProgressBar().setMax(max);
    }

    private void setMessage(String msg) {
        getScanMessageTextView().setText(msg);
    }

    private void setProgress(int progress) {
        getActualProgressBar().setProgress(progress);
    }

    private void setScannedCount(int scannedCount) {
        getScannedCountTextView().setText(String.valueOf(scannedCount));
    }

    /**
     * Update progress bar.
     * @param scanProgress can be {@code null} to hide the progress bar
     */
    public void setProgress(ScanProgress scanProgress) {
        // For example, a snapshot with 2 infections, max 500 and 120 scanned turns the bar to the
        // bad drawable, sets it to 120 of 500 and shows "120" and "2". A null last file shows an
        // empty message. The maximum is set before the progress, so the new value is not clamped
        // against the old maximum.
        if (scanProgress != null) {
            setVisibility(View.VISIBLE);
            int infectionCount = scanProgress.getInfectionCount();
            setColor(infectionCount > 0 ? ScanState.INFECTIONS : ScanState.NO_INFECTIONS);
            setMax(scanProgress.getMaxCount());
            setScannedCount(scanProgress.getScannedCount());
            setInfectionCount(infectionCount);
            setMessage(scanProgress.getLastFile() != null ? scanProgress.getLastFile().getAbsolutePath() : "");
            setProgress(scanProgress.getScannedCount());
        } else {
            setVisibility(View.GONE);
        }
    }
}
