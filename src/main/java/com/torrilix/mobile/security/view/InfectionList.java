package com.torrilix.mobile.security.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.service.TorrilixService;

import java.util.List;

import unnamed.AntiVirusAccess;
import unnamed.ConfirmDeleteListener;
import unnamed.CancelDeleteListener;
import unnamed.Infection;
import unnamed.InfectionListRefresher;
import unnamed.InfectionRegistry;
import unnamed.IgnoreList;
import unnamed.RemoveAllClickListener;
import unnamed.ScanListener;
import unnamed.ScanListenerRegistry;
import unnamed.AccessChangeListener2;

/**
 * represents the list of found infections
 */
public final class InfectionList extends LinearLayout implements ScanListener, AccessChangeListener2 {

	/** handler for executing refresh in UI's main thread */
	private final Handler handler = new Handler();

	/** runnable for executing refresh in UI's main thread */
	private final Runnable refreshRunnable = new InfectionListRefresher(this);

	/** query's the InfectionRegistry for its content and regenerates the list */
	private void rebuildList() {

		Button removeAll = findRemoveAllButton();

		// remove all is enabled only if at least one infection is not
		// ignored and the ignore list is not busy
		{
			InfectionRegistry.getInstance();
			boolean enableRemoveAll = false;
			// Stops at the first infection that is not ignored; an empty registry or all-ignored
			// entries leave the flag false.
			for (Infection i : (List<Infection>) InfectionRegistry.getInfections()) {
				if (!i.isIgnored()) {
					enableRemoveAll = true;
					break;
				}
			}
			// A busy ignore list disables the button even when removable infections exist.
			removeAll.setEnabled(enableRemoveAll && !IgnoreList.isBusy());
		}

		InfectionRegistry.getInstance();
		List<Infection> infections = InfectionRegistry.getInfections();

		// the outer ViewGroup holds the container of the items as its first
		// child
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.infections);

		assert viewGroup != null;

		((ViewGroup) viewGroup.getChildAt(0)).removeAllViews();

		// Every item is recreated on each rebuild; the expanded state survives through the static
		// set in InfectionListItem, keyed by file path.
		for (Infection i : infections) {
			View item = new InfectionListItem(getContext(), i, this);
			((ViewGroup) viewGroup.getChildAt(0)).addView(item);
		}

		int count = infections.size();

		assert count >= 0;

		TextView countView = (TextView) findViewById(R.id.textViewInfectionCount);
		// Three message forms: none, exactly one, otherwise the count as a string argument, e.g. 3
		// fills infection_count with "3".
		if (count == 0) {
			countView.setText(getContext().getString(R.string.main_menu_virus_list_no_viruses));
		} else if (count == 1) {
			countView.setText(getContext().getString(R.string.infection_count_1));
		} else {
			countView.setText(String.format(getContext().getString(R.string.infection_count), String.valueOf(count)));
		}

		invalidate();

		// with limited access, only show the list if there are some elements
		if (!AntiVirusAccess.isLimited()) {
			// NOP
		} else if (infections.isEmpty()) {
			// With limited access the view hides when empty; with full access its visibility is
			// left as it was.
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * called to construct an instance of {@link InfectionList}
	 * 
	 * @param context
	 *            Context this is view is currently running in
	 * @param attrs
	 *            AttributeSet containing all the attributes assigned to View in
	 *            layout
	 */
	public InfectionList(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// children.
		inflater.inflate(R.layout.infection_list, this);

		Button removeAllInfections = findRemoveAllButton();
		// The listener is attached only when the layout has the button.
		if (removeAllInfections != null) {
			removeAllInfections.setOnClickListener(new RemoveAllClickListener(this));
		}

		// The list is filled once at construction, before any listener is registered.
		rebuildList();
	}

	/**
	 * a wrapper for {@link #findViewById(int)}, to make sure we find the button
	 * 
	 * @return the button
	 */
	private Button findRemoveAllButton() {
		Button removeAllButton = (Button) findViewById(R.id.buttonRemoveAllInfections);
		return removeAllButton;
	}

	/**
	 * regenerates the list of the given instance
	 */
	public static void rebuild(InfectionList infectionList) {
		infectionList.rebuildList();
	}

	/**
	 * @return the remove all button of the given instance
	 */
	public static Button getRemoveAllButton(InfectionList infectionList) {
		return infectionList.findRemoveAllButton();
	}

	/**
	 * starts an {@link TorrilixService} to remove all infections
	 */
	public static void startTorrilixService(InfectionList infectionList) {
		// Removal runs in TorrilixService; this method does not rebuild the list itself.
		Intent serviceIntent = new Intent(infectionList.getContext(), TorrilixService.class);
		serviceIntent.setAction(TorrilixService.removeAllIntent);
		infectionList.getContext().startService(serviceIntent);
	}

	/**
	 * shows a confirm dialog
	 */
	public static void showDeleteConfirmation(InfectionList infectionList) {

		Context ctx = infectionList.getContext();
		// The builder takes the view's context, which carries the window; only the texts come from
		// the application context.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setMessage(TorrilixApplication.getContext().getString(R.string.menu_delete));

		builder.setPositiveButton(TorrilixApplication.getContext().getString(android.R.string.ok),
				new ConfirmDeleteListener(infectionList));

		builder.setNegativeButton(TorrilixApplication.getContext().getString(android.R.string.cancel),
				new CancelDeleteListener(infectionList));

		builder.show();
	}

	/**
	 * registers as a listener
	 */
	public final void register() {
		// Pair with unregister, or both sources keep this view as a listener.
		VirusScanner.getInstance().addListener(this);
		ScanListenerRegistry.getInstance().addListener(this);
	}

	/**
	 * unregisters as a listener
	 */
	public final void unregister() {
		// Drops a refresh already posted, so none runs after unregistering.
		handler.removeCallbacks(refreshRunnable);
		VirusScanner.getInstance().removeListener(this);
		ScanListenerRegistry.getInstance().removeListener(this);
	}

	@Override
	public final void onVirusRemoved() {
		// Listener calls may arrive on any thread; the handler was created with the view, so the
		// rebuild runs on the UI thread.
		handler.post(refreshRunnable);
	}

	@Override
	public final void onScanStarted() {
		// NOP ignored
	}

	@Override
	public final void onScanCompleted() {
		// NOP ignored
	}

	@Override
	public final void onInfectedRescanCompleted() {
		// NOP ignored
	}

	@Override
	public final void onScanProgress() {
		// NOP ignored
	}

	@Override
	public final void onVirusFound() {
		handler.post(refreshRunnable);
	}

	@Override
	public final void onIgnoreListModified() {
		handler.post(refreshRunnable);
	}

	/**
	 * Implement {@link ScanListener}, might be called by any thread
	 * 
	 * @param newInfection
	 *            the infection for which the state has changed
	 */
	@Override
	public final void onAnalysisStateChanged(Infection newInfection) {
		handler.post(refreshRunnable);
	}

	/**
	 * Implement {@link ScanListener}, might be called by any thread
	 * 
	 * @param newInfection
	 *            the infection for which the state started
	 */
	@Override
	public final void onAnalysisStarted(Infection newInfection) {
		handler.post(refreshRunnable);
	}

	/**
	 * Implement {@link ScanListener}, might be called by any thread
	 * 
	 * @param newInfection
	 *            the infection for which the state stopped
	 */
	@Override
	public final void onAnalysisStopped(Infection newInfection) {
		handler.post(refreshRunnable);
	}

	/**
	 * refresh the infection list based on current content of the
	 * {@link InfectionRegistry}
	 */
	public final void refreshList() {
		// Runs synchronously, so it must be called on the UI thread.
		rebuildList();
	}
}
