/*
 * Composite view for editing the whitelist: it inflates its own layout, takes a typed or picked
 * contact, and adds the extracted number to the shared WhitelistManager. Each redraw goes through
 * refreshTask posted to the handler, which rebuilds the rows from the manager's current entries.
 * Redraws are triggered by this view's own additions or by the manager through onWhitelistChanged.
 * The constructor registers with the manager, so the owner must call stopListening to drop that
 * registration and any queued refresh.
 */
package com.telnolin.android.owntheftprotection.whitelist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.List;

import unnamed.AnimationResources;
import unnamed.ContactPickerHelper;
import unnamed.LayoutIds;
import unnamed.ManualWhitelistEntry;
import unnamed.ViewIds;
import unnamed.WhitelistChangeListener;
import unnamed.WhitelistEntry;
import unnamed.WhitelistEntryView;
import unnamed.WhitelistManager;

public final class WhitelistEditor extends LinearLayout implements WhitelistChangeListener {

	/**
	 * Bound to the constructing thread's looper, so every posted refresh runs on that thread.
	 */
	public final Handler handler = new Handler();
	public final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			final List<WhitelistEntry> entries = WhitelistManager.getInstance().getEntries();

			// Rows live in the list's second child, and it is emptied first so repeated refreshes
			// do not duplicate rows.
			final ViewGroup list = (ViewGroup) findViewById(ViewIds.list);
			((ViewGroup) list.getChildAt(1)).removeAllViews();

			for (final WhitelistEntry item : entries) {
				((ViewGroup) list.getChildAt(1)).addView(new WhitelistEntryView(getContext(), item));
			}
		}
	};

	public WhitelistEditor(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutIds.whitelist_editor, this);

		final Button buttonNew = (Button) findViewById(ViewIds.buttonNew);
		buttonNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitNewEntry(WhitelistEditor.this);
			}
		});

		AutoCompleteTextView contactPickerTextView = (AutoCompleteTextView) findViewById(ViewIds.whitelistContactPickerTextView);
		ContactPickerHelper.setupContactPicker(contactPickerTextView);

		contactPickerTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts both a hardware Enter key and the keyboard's Done action; returning
				// false keeps the default editor handling.
				boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
				if (enterPressed || actionId == EditorInfo.IME_ACTION_DONE) {
					submitNewEntry(WhitelistEditor.this);
				}

				return false;
			}
		});

		WhitelistManager.getInstance().addListener(this);
		refreshList();
	}

	public static void submitNewEntry(final WhitelistEditor editor) {
		editor.submitContact();
	}

	@Override
	public void onWhitelistChanged() {
		refreshList();
	}

	/**
	 * A null number skips the add but still refreshes the list.
	 */
	public final void addContact(final String formattedNumberFromDropdown) {
		if (formattedNumberFromDropdown != null) {
			ManualWhitelistEntry item = new ManualWhitelistEntry(formattedNumberFromDropdown);
			WhitelistManager.getInstance().addEntry(item);
		}

		refreshList();
	}

	public void stopListening() {
		// Dropping the queued refresh stops a redraw from running after the owner has stopped.
		handler.removeCallbacks(refreshTask);
		WhitelistManager.getInstance().removeListener(this);
	}

	public final void submitContact() {
		AutoCompleteTextView contactPickerTextView = (AutoCompleteTextView) findViewById(ViewIds.whitelistContactPickerTextView);

		String numberFromTextView = contactPickerTextView.getText().toString();
		String formattedNumberFromDropdown = ContactPickerHelper.extractNumber(numberFromTextView);

		// An empty extraction shakes the field and keeps its text; otherwise the number is added
		// and the field is cleared for the next entry.
		if (formattedNumberFromDropdown.equals("")) {
			Animation shake = AnimationUtils.loadAnimation(TorrilixApplication.getAppContext(), AnimationResources.shake);
			contactPickerTextView.startAnimation(shake);
		} else {
			addContact(formattedNumberFromDropdown);
			contactPickerTextView.setText("");
		}
	}

	public final void refreshList() {
		// Defers the rebuild to the handler's thread; several calls before it runs each rebuild in
		// turn.
		handler.post(refreshTask);
	}

}
