package com.telnolin.android.endconsumerappcomponents.webfiltering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.internal.utils.Log;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.LinkOpener;
import unnamed.WebPageFoundEvent;

public abstract class UrlWarningScreen extends AppCompatActivity {

	public WebPageFoundEvent event;

	/**
	 * Tells whether the warning has already been shown since the last launch.
	 * If so, onCreate redirects to the main screen instead of showing the
	 * warning again.
	 */
	public static boolean warningShown = false;

	public abstract String getWarningText(WebPageFoundEvent event);
	public abstract String getNoticeText(WebPageFoundEvent event);
	public abstract String getNoticeLink(WebPageFoundEvent event);
	public abstract String getTitleText();
	public abstract void configureContent();

	/**
	 * Call this to start the warning screen.
	 * @param context context to be used. If the activity shall be displayed on top of
	 *                the caller activity, use the caller as context.
	 * @param warningActivityClass class object of the concrete warning screen class
	 * @param event lets the user makes certain actions
	 */
	@SuppressWarnings("WeakerAccess")
	public static void launch(Context context, Class<? extends UrlWarningScreen> warningActivityClass, WebPageFoundEvent event) {
		warningShown = false;
		Intent intent = new Intent(context, warningActivityClass);
		intent.putExtra("WebPageFoundEvent", event);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * Lets the user proceed to the website and closes the warning screen.
	 *
	 * @param view View that defines this callback, ignored
	 */
	public final void onGoThereAnywayClicked(View view) {
		event.proceed();
		finish();
	}


	/**
	 * Blocks the website and closes the warning screen.
	 *
	 * @param view View that defines this callback, ignored
	 */

	public final void onBlockClicked(View view) {
		event.block();
		finish();
	}

	/**
	 * Shows the warning, or redirects to the main screen if the warning has
	 * already been shown.
	 *
	 * @param savedInstanceState ignored
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (warningShown && savedInstanceState == null) {
			Intent intent = new Intent(this, BasicMainScreen.getMainScreenClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		warningShown = true;

		Intent intent = getIntent();


		/* Extract warning data */
		event = intent.getParcelableExtra("WebPageFoundEvent");
		setContentView(LayoutResources.url_warning_screen);

		String url = event.getUrl();

		/* Show the URL as headline. */
		final TextView labelUrl = (TextView)findViewById(IdResources.textViewUrl);
		labelUrl.setText(url);


		/* The warning text is supplied by the subclass. */
		String warningMessage = getWarningText(event);
		final TextView labelWarning = (TextView)findViewById(IdResources.textViewWarning);
		labelWarning.setText(warningMessage);

		/*
		 * Show notice text and configure the action to be executed when
		 * someone taps the text field.
		 */
		final TextView labelNotice = (TextView)findViewById(IdResources.textViewNotice);
		labelNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = getNoticeLink(event);

				if (link != null) {
					LinkOpener.open(UrlWarningScreen.this, link);
				}
			}
		});

		/* Query the notice text and possibly show the notice. */
		String noticeText = getNoticeText(event);
		int visibility = View.GONE;

		if (!noticeText.equals("")) {
			labelNotice.setText(noticeText);
			labelNotice.setMovementMethod(LinkMovementMethod.getInstance());
			visibility = View.VISIBLE;
		}

		labelNotice.setVisibility(visibility);



		Log.i("Showing web-filtering warning screen: "
				+ event.getUrl());

		// Set title and icon in the header
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("    " + getTitleText());
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(TorrilixApplication.getProtectionMode());

		configureContent();
	}
}
