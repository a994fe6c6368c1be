/*
 * Shows the progress of an update run as a step label above a progress bar, both from an inflated
 * layout. setProgress with an UpdateInfo makes the view visible and maps the update's step to a
 * string resource. It then copies the update's max and current values into the bar. Passing null
 * hides the view with GONE, so it takes no layout space until the next non-null update. The bar is
 * looked up by id on each use rather than kept in a field.
 */
package com.torrilix.mobile.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.UpdateInfo;
import unnamed.UpdateStep;

public final class UpdateProgressBar extends LinearLayout {

    public UpdateProgressBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.update_progress_bar, this);
    }

    /**
     * Finds the inner ProgressBar by id on every call; setProgress calls it twice, once for max
     * and once for progress.
     */
    private ProgressBar findProgressBar() {
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.actualUpdateProgressBar);
        assert progressBar != null;
        return progressBar;
    }

    public final void setProgress(final UpdateInfo update) {
        if (update != null) {
            setVisibility(VISIBLE);
            final Context context = getContext();

            // Each known step maps to exactly one label resource; for example,
            // DOWNLOADING_DATABASE_DIFF selects the database diff label, and
            // DOWNLOADING_DATABASE_FULL selects the full one.
            final int resid;
            final UpdateStep step = update.getStep();
            switch (step) {
                case INITIAL_SERVER_CHECK: {
                    resid = R.string.update_progress_step_initial_server_check;
                    break;
                }
                case DOWNLOADING_DATABASE_DIFF: {
                    resid = R.string.update_progress_step_avdb_diff;
                    break;
                }
                case DOWNLOADING_DATABASE_FULL: {
                    resid = R.string.update_progress_step_avdb_full;
                    break;
                }
                case DOWNLOADING_SCAN_ENGINE_DIFF: {
                    resid = R.string.update_progress_step_scan_engine_diff;
                    break;
                }
                case DOWNLOADING_SCAN_ENGINE_FULL: {
                    resid = R.string.update_progress_step_scan_engine_full;
                    break;
                }
                case DOWNLOADING_ANTISPAM_ENGINE_DIFF: {
                    resid = R.string.update_progress_step_antispam_engine_diff;
                    break;
                }
                case DOWNLOADING_ANTISPAM_ENGINE_FULL: {
                    resid = R.string.update_progress_step_antispam_engine_full;
                    break;
                }
                default: {
                    assert false;
                    resid = -1;
                }
            }

            final String status = context.getString(resid);
            final TextView statusText = (TextView)findViewById(R.id.updateStepText);
            assert statusText != null;
            statusText.setText(status);

            // Max and current are narrowed to int by cast because ProgressBar works in ints; the
            // bar fills current/max, so 250 of 1000 fills a quarter.
            final int max = (int)update.getMax();
            // Max is set before progress so that ProgressBar clamps the new progress against the
            // new max rather than the previous one.
            findProgressBar().setMax(max);

            final int progress = (int)update.getCurrent();
            findProgressBar().setProgress(progress);
        } else {
            // A null update means nothing to show; GONE removes the view from layout instead of
            // leaving an empty gap.
            setVisibility(GONE);
        }
    }
}
