package com.torrilix.mobile.security.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.BlacklistPanel;
import unnamed.AntiVirusAccess;
import unnamed.EditAnswerSmsClickListener;
import unnamed.SmsBlacklistClickListener;
import unnamed.AnswerSmsClickListener;
import unnamed.AppSettings;

/**
 * On large screens the blacklist editor sits inline; otherwise editing opens a separate fragment.
 */
public final class SmsFilterScreen extends TorrilixFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Valid only on large screens, where the layout holds the editor.
     */
    private BlacklistEditor getEditor() {
        assert AntiVirusAccess.isLargeScreen();
        return (BlacklistEditor) findViewById(R.id.blacklistEditor);
    }

    @Override
    protected final void init() {
        AppSettings.getInstance().addListener(this);

        Button editSmsResponsesBtn = (Button) findViewById(R.id.editAnswersmsButton);
        editSmsResponsesBtn.setOnClickListener(new EditAnswerSmsClickListener(this));

        Button editSmsBlacklistBtn = (Button) findViewById(R.id.buttonSmsblacklist);
        editSmsBlacklistBtn.setOnClickListener(new SmsBlacklistClickListener(this));

        //Answer sms section
        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        EditText answerSmsEditText = (EditText) findViewById(R.id.editAnswersmsEdittext);
        answerSmsEditText.setText(AppSettings.getInstance().getAnswerSmsText());
        answerSmsBtn.setOnClickListener(new AnswerSmsClickListener(this));
        updateAnswerSectionVisibility();

        // Restores the panel saved by cleanup on the last visit.
        if (AntiVirusAccess.isLargeScreen()) {
            boolean usingHistoryPanel = AppSettings.getInstance().isHistoryPanelSelected();
            getEditor().setCurrentPanel(usingHistoryPanel ? BlacklistPanel.HISTORY : BlacklistPanel.MANUAL_ENTERING_AND_CONTACTS);
        }
    }

    @Override
    protected final void cleanup() {
        // Saves whether the history panel was open so the next init reopens it.
        if (AntiVirusAccess.isLargeScreen()) {
            getEditor().detach();

            BlacklistPanel currentPanel = getEditor().getCurrentPanel();
            AppSettings.getInstance().setHistoryPanelSelected(currentPanel == BlacklistPanel.HISTORY);
        }

        AppSettings.getInstance().removeListener(this);
    }

    /**
     * The blacklist button label names the next action: hide while the editor is shown, the
     * default text otherwise.
     */
    public final void onEditClicked() {
        if (AntiVirusAccess.isLargeScreen()) {
            Button blacklistButton = (Button) findViewById(R.id.buttonSmsblacklist);
            if (getEditor().getVisibility() == View.GONE) {
                getEditor().setVisibility(View.VISIBLE);
                blacklistButton.setText(TorrilixApplication.getTorrilixContext().getString(R.string.smsblacklist_button_hide));
            } else {
                getEditor().setVisibility(View.GONE);
                blacklistButton.setText(TorrilixApplication.getTorrilixContext().getString(R.string.smsblacklist_button));
            }
        } else  {
            loadFragment(BlacklistNonXlarge.class);
        }
    }

    public final void onSaveClicked() {
        // Hides the keyboard before the focused text field is hidden below.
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
        // The text is saved before the edit view is hidden; the two buttons then go back to their
        // default labels.
        AppSettings.getInstance().setAnswerSmsText(answerSmsText); //save answerSms string
        answerSmsView.setVisibility(View.GONE); //hide answersms edit view

        Button blacklistButton = (Button) findViewById(R.id.buttonSmsblacklist);
        blacklistButton.setText(TorrilixApplication.getTorrilixContext().getString(R.string.smsblacklist_button)); //reset text on your blacklist button

        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        answerSmsBtn.setText(R.string.answersms_button);
    }

    /**
     * Toggles the answer editor; the button label switches to the close text while the editor is
     * open.
     */
    public final void onAnswerClicked() {
        final View answerSmsView = findViewById(R.id.answersmsView);
        Button answerSmsBtn = (Button) findViewById(R.id.buttonAnswersms);
        boolean isAnswerSmsViewShown = answerSmsView.getVisibility() == View.VISIBLE;

        //change UI
        answerSmsView.setVisibility(isAnswerSmsViewShown ? View.GONE : View.VISIBLE);
        answerSmsBtn.setText(isAnswerSmsViewShown ? R.string.answersms_button : R.string.smsanswer_close);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (isViewAvailable()) {
            updateAnswerSectionVisibility();
        }
    }

    /**
     * The whole answer group follows the setting: shown when enabled, gone otherwise.
     */
    private void updateAnswerSectionVisibility() {
        //set visibility of answer sms section
        boolean isAnswerSectionEnabled = AppSettings.getInstance().isAnswerSectionEnabled();
        findViewById(R.id.answerButtonEditGroup).setVisibility(isAnswerSectionEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final int getLayout() {
        return R.layout.sms_filter_screen;
    }

}
