package com.torrilix.mobile.security.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.service.TorrilixService;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import unnamed.AnalysisNoUploadClickListener;
import unnamed.AnalysisUploadedClickListener;
import unnamed.AnalysisState;
import unnamed.AppLog;
import unnamed.AntiVirusAccess;
import unnamed.IconClickListener;
import unnamed.IgnoreCheckListener;
import unnamed.Infection;
import unnamed.InfectionDialogFactory;
import unnamed.OverviewLabelClickListener;
import unnamed.RemoveInfectionClickListener;
import unnamed.ScanListenerRegistry;
import unnamed.TextClickListener;
import unnamed.UninstallCancelListener;
import unnamed.UninstallConfirmListener;

/**
 * The individual view of an infection within the InfectionList.
 */
public final class InfectionListItem extends RelativeLayout {

	/** tracks expanded virus items */
	private static final Set expandedVirusNames = new HashSet();

	/** the infection related to this item */
	private final Infection infection;

	/** the ListView containing this item */
	private final InfectionList parentList;

	/**
	 * collapses the given item
	 */
	public static void collapseItem(InfectionListItem item) {
		item.collapse();
	}

	/**
	 * asks for confirmation if the infection has no package name, otherwise
	 * starts its removal right away
	 */
	public static void confirmRemoval(InfectionListItem item) {
		// Only an infection with an empty package name asks first, showing its file path; any
		// other goes straight to the service. getPackageName() must not be null.
		if (item.infection.getPackageName().equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
			builder.setMessage(String.format(TorrilixApplication.getContext().getString(R.string.uninstall_confirmation),
					item.infection.getFilePath()));
			builder.setPositiveButton(TorrilixApplication.getContext().getString(android.R.string.yes),
					new UninstallConfirmListener(item));
			builder.setNegativeButton(TorrilixApplication.getContext().getString(android.R.string.no),
					new UninstallCancelListener(item));
			builder.show();
		} else {
			item.sendServiceAction();
		}
	}

	/**
	 * shows the dialog for the infection of the given item
	 */
	public static void showInfectionDialog(InfectionListItem item) {
		InfectionDialogFactory.create(item.getContext(), item.infection).show();
	}

	/**
	 * expands the given item
	 */
	public static void expandItem(InfectionListItem item) {
		item.expand();
	}

	public static InfectionList getParentList(InfectionListItem item) {
		return item.parentList;
	}

	public static View getOverviewOf(InfectionListItem item) {
		return item.getOverviewView();
	}

	public static Infection getInfection(InfectionListItem item) {
		return item.infection;
	}

	/**
	 * starts the removal of the infection of the given item
	 */
	public static void startRemoval(InfectionListItem item) {
		item.sendServiceAction();
	}

	/**
	 * sets the item's style to the value specified in R.layout.infection
	 * 
	 * @param context
	 *            context this view is currently running in. Usually a reference
	 *            to an Activity
	 * @param attrs
	 *            AttributeSet containing all of the attributes specified in the
	 *            XML
	 */
	public InfectionListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor leaves infection and parentList null and only inflates the layout;
		// methods that read the infection need the other constructor.
		infection = null;
		parentList = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.infection, this);
	}

	/**
	 * A constructor used to construct a new view to be used as an item in
	 * {@link InfectionList}
	 * 
	 * @param context
	 *            context this view is currently running in. Usually a reference
	 *            to an Activity
	 * @param i
	 *            infection to create the InfectionListItem for
	 * @param parentList
	 *            Infection list containing this item
	 */
	public InfectionListItem(Context context, Infection i, InfectionList parentList) {
		super(context);

		// i must not be null; nearly every step below reads it.
		assert i != null;

		infection = i;
		this.parentList = parentList;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.infection, this);

		AnalysisState state = ScanListenerRegistry.getInstance().getState(this.infection);
		// The progress bar shows only while the analysis state is INPROGRESS.
		boolean inProgress = state == AnalysisState.INPROGRESS;

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);

		Button upload = (Button) findViewById(R.id.infectionButtonAnalysisNoUpload);
		Button uploaded = (Button) findViewById(R.id.infectionButtonAnalysisUploaded);

		// FAILED shows the uploaded button with an error icon, SUCEEEDED shows it plain, any other
		// state shows the upload button instead.
		switch (state) {
		case FAILED:
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.notify_error);
			drawable.setBounds(0, 0, 60, 60);
			uploaded.setCompoundDrawables(drawable, null, null, null);
			uploaded.setVisibility(View.VISIBLE);
			upload.setVisibility(View.GONE);
			break;
		case SUCEEEDED:
			upload.setVisibility(View.GONE);
			uploaded.setVisibility(View.VISIBLE);
			break;
		default:
			upload.setVisibility(View.VISIBLE);
			uploaded.setVisibility(View.GONE);
		}

		// first apply all data to the view
		TextView virusView = (TextView) findViewById(R.id.infectionListVirus);
		TextView dateView = (TextView) findViewById(R.id.infectionListDate);
		TextView fileView = (TextView) findViewById(R.id.infectionListFile);
		TextView signatureView = (TextView) findViewById(R.id.infectionListSignature);

		virusView.setText(infection.getVirusName());
		{
			// build date String
			SimpleDateFormat format = new SimpleDateFormat(TorrilixApplication.getContext().getString(
					R.string.infection_when_found_format));
			// The pattern comes from a string resource and is applied with the default locale.
			dateView.setText(format.format(infection.getFoundTime().getTime()));
		}
		fileView.setText(infection.getFilePath());
		signatureView.setText(String.valueOf(infection.getSignature()));

		if (infection.isIgnored()) {
			// Ignored infections get their own color on every plain text in the details; buttons
			// and the check box keep theirs.
			setTextColor2((ViewGroup) getFullInformationView(), getResources().getColor(R.color.ignored_infection));
		} else {
			setTextColor2((ViewGroup) getFullInformationView(), getResources().getColor(R.color.black));
		}

		// Every plain text in the details gets the same click listener.
		bindTextClicks((ViewGroup) getFullInformationView());

		((Button) findViewById(R.id.infectionButtonRemove)).setOnClickListener(new RemoveInfectionClickListener(this));

		Button infectionButtonAnalysisNoUpload = (Button) findViewById(R.id.infectionButtonAnalysisNoUpload);
		Button infectionButtonAnalysisUploaded = (Button) findViewById(R.id.infectionButtonAnalysisUploaded);

		infectionButtonAnalysisNoUpload.setOnClickListener(new AnalysisNoUploadClickListener(this));
		infectionButtonAnalysisUploaded.setOnClickListener(new AnalysisUploadedClickListener(this));

		// update whether this item is shown collapsed or expanded
		if (expandedVirusNames.contains(infection.getFilePath())) {
			// Expansion is kept in a static set keyed by file path, so it outlives the items
			// recreated on each rebuild; two infections with the same path share it.
			expand();
		} else {
			collapse();
		}

		// set the OnClickListener that shows and hides the detailed view
		getOverviewLabel().setOnClickListener(new OverviewLabelClickListener(this));

		getIconView().setOnClickListener(new IconClickListener(this));

		CheckBox checkBox = getCheckBox();
		// getCheckBox must find a box; a null result would throw here.
		checkBox.setChecked(infection.isIgnored());
		checkBox.setOnClickListener(new IgnoreCheckListener(this, checkBox));

		// initialize the icon, load it from package manager or if not possible
		// mark it as android.
		try {
			// Any failure, such as a package no longer installed, is logged, and the icon stays as
			// inflated.
			ImageView imageView = getIconView();
			String packageName = infection.getPackageName();

			PackageManager pm = TorrilixApplication.getContext().getPackageManager();
			Drawable defaultDrawable = pm.getDefaultActivityIcon();

			if (!packageName.equals("")) {
				// found real package to be loaded
				imageView.setImageDrawable(pm.getApplicationIcon(infection.getPackageName()));
				int w = defaultDrawable.getIntrinsicWidth();
				int h = defaultDrawable.getIntrinsicHeight();
				// App icons are sized to the default activity icon, so rows with app icons line
				// up.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			} else {
				// set default icon
				imageView.setImageDrawable(defaultDrawable);
			}

		} catch (Exception e) {
			AppLog.error("initializeIcon failed", e);
		}

		String title;

		// The title is the package name, or the file path when the package name is empty.
		if (!infection.getPackageName().equals("")) {
			title = infection.getPackageName();
		} else {
			title = infection.getFilePath();
		}

		getOverviewLabel().setText(title);

		if (infection.isIgnored()) {
			getOverviewLabel().setTextColor(getResources().getColor(R.color.ignored_infection));
		} else {
			getOverviewLabel().setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * finds every TextView in viewgroup and sets its new color
	 * 
	 * @param viewGroup
	 *            the viewgroup that has to be afforded
	 * @param color
	 *            the new color
	 */
	private void setTextColor2(ViewGroup viewGroup, int color) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);

			// CheckBox and Button are TextView subclasses, so they must be excluded before the
			// TextView case applies.
			if (child instanceof TextView && !(child instanceof CheckBox) && !(child instanceof Button)) {
				((TextView) child).setTextColor(color);
			} else if (child instanceof ViewGroup) {
				setTextColor2((ViewGroup) child, color);
			}
		}
	}

	/**
	 * finds every TextView in viewgroup and set its OnClickListener
	 * 
	 * @param viewGroup
	 *            the viewgroup that has to be afforded
	 */
	private void bindTextClicks(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);

			// Same exclusion as in setTextColor2: check boxes and buttons keep their own click
			// listeners.
			if (child instanceof TextView && !(child instanceof CheckBox) && !(child instanceof Button)) {
				((TextView) child).setOnClickListener(new TextClickListener(this));
			} else if (child instanceof ViewGroup) {
				bindTextClicks((ViewGroup) child);
			}
		}
	}

	/**
	 * Returns the overview section's view.
	 * 
	 * @return the view
	 */
	private View getOverviewView() {
		View overviewView = findViewById(R.id.overview);
		assert overviewView != null;
		return overviewView;
	}

	/**
	 * Returns the detailed information section's view.
	 * 
	 * @return the view
	 */
	private View getFullInformationView() {
		View fullInformationView = findViewById(R.id.fullInformation);
		assert fullInformationView != null;
		return fullInformationView;
	}

	/**
	 * Returns the icon ImageView within. Used to update the icon.
	 * 
	 * @return the ImageView
	 */
	private ImageView getIconView() {
		View view = findViewById(R.id.icon);
		assert view instanceof ImageView;
		return (ImageView) view;
	}

	/**
	 * Returns the view containing the label used within the overview section.
	 * 
	 * @return the label
	 */
	private TextView getOverviewLabel() {
		View overviewLabel = findViewById(R.id.overviewLabel);
		assert overviewLabel instanceof TextView;
		return (TextView) overviewLabel;
	}

	/**
	 * expand the item to show the full detailed infection information
	 */
	private void expand() {
		getOverviewView().setVisibility(View.GONE);
		getFullInformationView().setVisibility(View.VISIBLE);
		// Adding a path already present changes nothing, so expanding twice is harmless.
		expandedVirusNames.add(infection.getFilePath());
	}

	/**
	 * collapse the item to show only its overview
	 */
	private void collapse() {
		getOverviewView().setVisibility(View.VISIBLE);
		getFullInformationView().setVisibility(View.GONE);
		// Removing an absent path changes nothing, so collapsing twice is harmless.
		expandedVirusNames.remove(infection.getFilePath());
	}

	/**
	 * 
	 * @return the check box.
	 */
	private CheckBox getCheckBox() {
		// With limited access the box is a direct child of the details view, otherwise of its
		// first child; only direct children are searched, and null is returned if none matches.
		ViewGroup ctrlLayout = (ViewGroup) (AntiVirusAccess.isLimited() ? getFullInformationView()
				: ((ViewGroup) getFullInformationView()).getChildAt(0));
		for (int i = 0; i < ctrlLayout.getChildCount(); i++) {
			View v = ctrlLayout.getChildAt(i);
			if (v instanceof CheckBox) {
				return (CheckBox) v;
			}
		}
		return null;
	}

	/**
	 * This will start a service to remove the infection
	 */
	private void sendServiceAction() {
		Intent serviceIntent = new Intent(getContext(), TorrilixService.class);
		serviceIntent.setAction(TorrilixService.removeIntent);
		// putExtra needs Infection to be Parcelable or Serializable for this call to compile.
		serviceIntent.putExtra(TorrilixService.currentInfection, infection);
		getContext().startService(serviceIntent);
	}
}
