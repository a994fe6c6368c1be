/*
 * Shows the system safety status as a square view around a circular progress ring. The ring has a
 * status symbol, title, info line, license text, upgrade link and status button. The public
 * methods only forward text, click listeners, enabled state and visibility to child views looked
 * up by id. set updates the colour, symbol and title together, and init fills the ring completely.
 * onMeasure forces the view to be square.
 */
package com.telnolin.android.guicomponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;

import unnamed.DrawableRes;
import unnamed.LayoutRes;
import androidx.core.content.res.ResourcesCompat;
import unnamed.ResourceIds;

public final class SystemSafetyStatusCircle extends LinearLayout {
	public SystemSafetyStatusCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.system_safety_status, this);
	}

	private ProgressBar getActualProgressCircle() {
		return (ProgressBar) findViewById(ResourceIds.progressBar);
	}

	private TextView getLicenseInfoText() {
		return (TextView) findViewById(ResourceIds.mainScreenLicenseStatus);
	}

	private TextView getLicenseUpgradeText() {
		return (TextView) findViewById(ResourceIds.mainScreenUpgradeLink);
	}

	private Button getSystemSafetyStatusButton() {
		return (Button) findViewById(ResourceIds.button_system_status);
	}

	private View getSystemSafetyStatusSymbol() {
		return findViewById(ResourceIds.system_status_symbol);
	}

	private View getSystemSafetyStatusText() {
		return findViewById(ResourceIds.textView_inside_circle_title);
	}

	/**
	 * Changes only whether the button can be clicked; its visibility is handled separately in the
	 * next method.
	 */
	public void enableSystemSafetyStatusButton(boolean enabled) {
		getSystemSafetyStatusButton().setEnabled(enabled);
	}

	public void enableSystemSafetyStatusButtonVisibility(boolean enabled) {
		getSystemSafetyStatusButton().setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Setting both the maximum and the progress to 100 draws a full ring.
	 */
	public void init() {
		setProgress(100, 100);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, an offer of 1080 by 1500 gives a size of 1080, and the view is measured as
		// exactly 1080 by 1080. Before that, the license status layout is measured with no
		// constraints.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		findViewById(ResourceIds.mainScreenLicenseStatusLayout).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int size = Math.min(width, height);
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}

	public void set(SafetyLevel safetyLevel, String status) {
		setSafetyStatusCircleColorAndSymbol(safetyLevel);
		setTitle(status);
	}

	public void setFirstInfoLine(String line) {
		((TextView) findViewById(ResourceIds.textView_last_scan)).setText(line);
	}

	public void setLicenseInfoText(String text) {
		getLicenseInfoText().setText(text);
	}

	public void setLicenseInfoTextClickListener(OnClickListener listener) {
		getLicenseInfoText().setOnClickListener(listener);
	}

	/**
	 * The underline spans the whole text, so the whole text looks like a link. An empty text gives
	 * a zero-length span.
	 */
	public void setLicenseUpgradeText(String text) {
		final TextView v = getLicenseUpgradeText();
		SpannableString upgradeLink = new SpannableString(text);
		upgradeLink.setSpan(new UnderlineSpan(), 0, upgradeLink.length(), 0);
		v.setText(upgradeLink);
	}

	public void setLicenseUpgradeTextClickListener(OnClickListener listener) {
		getLicenseUpgradeText().setOnClickListener(listener);
	}

	/**
	 * Both values are cast to int, so values beyond the int range wrap around. The maximum is set
	 * before the progress so the progress is not clamped against an older maximum.
	 */
	public void setProgress(long max, long progress) {
		getActualProgressCircle().setMax((int) max);
		getActualProgressCircle().setProgress((int) progress);
	}

	/**
	 * PARTIALLY_SAFE gives the orange ring with the warning icon, NOT_SAFE gives the red ring with
	 * the exclamation icon, and any other level gives the green ring with the check icon. A null
	 * level throws at the switch.
	 */
	public void setSafetyStatusCircleColorAndSymbol(SafetyLevel safetyLevel) {
		Drawable progressDrawable;
		int symbol;
		switch (safetyLevel) {
			case PARTIALLY_SAFE:
				progressDrawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.circular_progress_bar_orange, null);
				symbol = DrawableRes.icon_warning;
				break;
			case NOT_SAFE:
				progressDrawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.circular_progress_bar_red, null);
				symbol = DrawableRes.icon_exclamation;
				break;
			default:
				progressDrawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.circular_progress_bar_green, null);
				symbol = DrawableRes.icon_check;
				break;
		}
		((ImageView) findViewById(ResourceIds.system_status_symbol)).setImageResource(symbol);
		getActualProgressCircle().setProgressDrawable(progressDrawable);
	}

	public void setSystemSafetyStatusButtonClickListener(OnClickListener listener) {
		getSystemSafetyStatusButton().setOnClickListener(listener);
	}

	public void setSystemSafetyStatusButtonText(String text) {
		getSystemSafetyStatusButton().setText(text);
	}

	public void setSystemSafetyStatusSymbolClickListener(OnClickListener listener) {
		getSystemSafetyStatusSymbol().setOnClickListener(listener);
	}

	public void setSystemSafetyStatusTextClickListener(OnClickListener listener) {
		getSystemSafetyStatusText().setOnClickListener(listener);
	}

	public void setTitle(String text) {
		((TextView) findViewById(ResourceIds.textView_inside_circle_title)).setText(text);
	}

	/**
	 * Hiding the link uses GONE, so it takes up no space in the layout.
	 */
	public void showLicenseUpgradeText(boolean show) {
		getLicenseUpgradeText().setVisibility(show ? VISIBLE : GONE);
	}
}
