/*
 * Manages the SMS filter screen: it edits the automatic answer text kept in
 * AppSettings.ANSWER_SMS_TEXT and opens the blacklist editor. On extra-large screens the editor is
 * shown inline; on other screens it navigates to BlacklistNonXlarge. onScreenSetup registers a
 * preference listener, wires the buttons, fills in the stored answer text and restores the editor
 * panel. onFragmentStop saves the panel choice and unregisters the listener. The answer group's
 * visibility follows ANSWER_SECTION_ENABLED and is checked again on every preference change.
 */
package com.torrilix.mobile.security.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.AppSettings;
import unnamed.PanelType;
import unnamed.PreferenceFactory;

public final class SmsFilterScreen extends TorrilixSubMenuFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Only valid on extra-large layouts, where the inline editor exists; callers check
     * isLargeScreen first.
     */
    private BlacklistEditor getEditor() {
        assert isLargeScreen();
        return (BlacklistEditor) findViewById(R.id.blacklistEditor);
    }

    private boolean isLargeScreen() {
        // Returns true only for the XLARGE size class, so large, normal and small screens all take
        // the navigation path in onEditClicked.
        return getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    @Override
    public final void onScreenSetup() {
        // Registered here and unregistered in onFragmentStop; the two calls must stay paired.
        PreferenceFactory.getPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);

        Button editSmsResponsesBtn = (Button) findViewById(R.id.editAnswersmsButton);
        // The editAnswersmsButton triggers onSaveClicked, which stores the answer text and
        // collapses the edit view.
        editSmsResponsesBtn.setOnClickListener(v -> onSaveClicked());

        Button editSmsBlacklistBtn = (Button) findViewById(R.id.buttonSmsblacklist);
        editSmsBlacklistBtn.setOnClickListener(v -> onEditClicked());

        //Answer sms section
        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        EditText answerSmsEditText = (EditText) findViewById(R.id.editAnswersmsEdittext);
        // Fills the field with the saved text, so edits start from the stored value.
        answerSmsEditText.setText(AppSettings.ANSWER_SMS_TEXT.get(getContext()));
        answerSmsBtn.setOnClickListener(v -> onAnswerClicked());
        updateAnswerSectionVisibility();

        if (isLargeScreen()) {
            // Restores the panel stored by onFragmentStop: true gives HISTORY and false gives
            // MANUAL_ENTERING_AND_CONTACTS.
            boolean usingHistoryPanel = AppSettings.HISTORY_PANEL_SELECTED.get(getContext());
            getEditor().setCurrentPanel(usingHistoryPanel ? PanelType.HISTORY : PanelType.MANUAL_ENTERING_AND_CONTACTS);
        }
    }

    @Override
    public final void onFragmentStop() {
        if (isLargeScreen()) {
            getEditor().detach();

            PanelType currentPanel = getEditor().getCurrentPanel();
            // Only HISTORY is stored as true, so any other panel is restored as
            // MANUAL_ENTERING_AND_CONTACTS.
            AppSettings.HISTORY_PANEL_SELECTED.set(getContext(), currentPanel == PanelType.HISTORY);
        }

        PreferenceFactory.getPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void onEditClicked() {
        if (isLargeScreen()) {
            Button blacklistButton = (Button) findViewById(R.id.buttonSmsblacklist);
            // A GONE editor becomes VISIBLE with the hide label; any other state, including
            // INVISIBLE, becomes GONE with the default label.
            if (getEditor().getVisibility() == View.GONE) {
                getEditor().setVisibility(View.VISIBLE);
                blacklistButton.setText(TorrilixApplication.getAppContext().getString(R.string.smsblacklist_button_hide));
            } else {
                getEditor().setVisibility(View.GONE);
                blacklistButton.setText(TorrilixApplication.getAppContext().getString(R.string.smsblacklist_button));
            }
        } else  {
            navigateTo(BlacklistNonXlarge.class);
        }
    }

    public final void onSaveClicked() {
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view has focus.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }

        //hide answer sms view
        final ViewGroup answerSmsView = (ViewGroup) findViewById(R.id.answersmsView);
        final EditText answerSmsEditText = (EditText) findViewById(R.id.editAnswersmsEdittext);
        String answerSmsText = answerSmsEditText.getText().toString();
        // The text is stored as typed, including an empty string.
        AppSettings.ANSWER_SMS_TEXT.set(getContext(), answerSmsText); //save answerSms string
        answerSmsView.setVisibility(View.GONE); //hide answersms edit view

        Button blacklistButton = (Button) findViewById(R.id.buttonSmsblacklist);
        blacklistButton.setText(TorrilixApplication.getAppContext().getString(R.string.smsblacklist_button)); //reset text on your blacklist button

        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        answerSmsBtn.setText(R.string.answersms_button);
    }

    public final void onAnswerClicked() {
        final View answerSmsView = findViewById(R.id.answersmsView);
        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        // If the edit view is visible, it is hidden and the button shows answersms_button; if not,
        // it is shown and the button shows smsanswer_close.
        boolean isAnswerSmsViewShown = answerSmsView.getVisibility() == View.VISIBLE;

        //change UI
        answerSmsView.setVisibility(isAnswerSmsViewShown ? View.GONE : View.VISIBLE);
        answerSmsBtn.setText(isAnswerSmsViewShown ? R.string.answersms_button : R.string.smsanswer_close);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts to every key, not only ANSWER_SECTION_ENABLED, and skips the update while the
        // fragment has no view.
        if (getView() != null) {
            updateAnswerSectionVisibility();
        }
    }

    private void updateAnswerSectionVisibility() {
        //set visibility of answer sms section
        boolean isAnswerSectionEnabled = AppSettings.ANSWER_SECTION_ENABLED.get(getContext());
        findViewById(R.id.answerButtonEditGroup).setVisibility(isAnswerSectionEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sms_filter_screen;
    }

}
