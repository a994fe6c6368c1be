/*
 * Edits the SMS blacklist through two panels, a manual panel listing blacklisted numbers with a
 * field to add one and a history panel, plus two buttons that switch between them. Numbers are
 * added through submitNumber, either from the New button or the keyboard's done or enter action,
 * and are written to the shared SmsBlacklist singleton. The constructor registers this view as a
 * listener on that singleton and, on every change notification, posts a rebuild of the manual list
 * through a Handler. detach must be called to unregister and drop any pending refresh, otherwise
 * the view stays registered.
 */
package com.torrilix.mobile.security.view.blacklisteditor;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;

import unnamed.BlacklistChangeListener;
import unnamed.BlacklistItem;
import unnamed.ContactPickerHelper;
import unnamed.PanelType;
import unnamed.SmsBlacklist;

public final class BlacklistEditor extends LinearLayout implements BlacklistChangeListener {

    /**
     * Extracts a number from the contact field's text; a non-empty result is added to the
     * blacklist and the field is cleared, while an empty result leaves the text and plays a shake
     * animation on the field as feedback.
     */
    public static void submitNumber(final BlacklistEditor be) {
        final AutoCompleteTextView blacklistContact =
                (AutoCompleteTextView)be.findViewById(R.id.blacklistContactPickerTextView);

        assert blacklistContact != null;

        String text = ContactPickerHelper.extractNumber(blacklistContact.getText().toString());
        if (!text.equals("")) {
            if (text != null) {
                SmsBlacklist.getInstance().add(text);
            }
            blacklistContact.setText("");
        } else {
            Animation shakeAnimation = AnimationUtils.loadAnimation(TorrilixApplication.getAppContext(), R.anim.shake);
            blacklistContact.startAnimation(shakeAnimation);
        }
    }

    /**
     * true shows the history panel and false the manual panel.
     */
    public static void setHistoryVisible(final BlacklistEditor be, final boolean visible) {
        be.applyPanelState(visible);
    }

    /**
     * Created on the constructing thread's looper; refreshes are posted to it rather than run
     * inline, so a change notification rebuilds the rows on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshList();
        }
    };
    /**
     * Kept as fields because applyPanelState toggles their enabled state on every panel switch.
     */
    private final Button manualButton;
    private final Button historyButton;

    public BlacklistEditor(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.blacklist_editor, this);

        manualButton = (Button)findViewById(R.id.buttonManual);
        historyButton = (Button)findViewById(R.id.buttonHistory);

        final Button newButton = (Button)findViewById(R.id.buttonNew);
        newButton.setOnClickListener(v -> submitNumber(this));

        final AutoCompleteTextView blacklistContact =
                (AutoCompleteTextView)findViewById(R.id.blacklistContactPickerTextView);

        ContactPickerHelper.setupContactPicker(blacklistContact);

        blacklistContact.setOnEditorActionListener((v, actionId, event) -> {
            // Submits on the IME done action or on an Enter key event; event can be null for IME
            // actions, hence the null check before reading its key code.
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submitNumber(this);
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });

        SmsBlacklist.getInstance().addListener(this);

        // Fills the manual list once at construction, posted through the handler like later
        // refreshes.
        scheduleRefresh();

        manualButton.setOnClickListener(v -> setHistoryVisible(this, false));
        historyButton.setOnClickListener(v -> setHistoryVisible(this, true));
    }

    /**
     * The button for the visible panel is disabled so that only the other one can be pressed; for
     * example, history=true shows history, hides manual, enables Manual and disables History.
     */
    private void applyPanelState(final boolean history) {
        final ScrollView historyScroll = (ScrollView)findViewById(R.id.history);
        final ScrollView manualScroll = (ScrollView)findViewById(R.id.manual);

        setPanelVisible(historyScroll, history);
        setPanelVisible(manualScroll, !history);

        manualButton.setEnabled(history);
        historyButton.setEnabled(!history);
    }

    /**
     * Rebuilds the rows of the manual panel (its first child) from the blacklist.
     */
    private void refreshList() {
        // All rows are discarded and rebuilt on each refresh, so every item gets a fresh
        // ItemInManualPanel each time.
        final ViewGroup rows = (ViewGroup) ((ViewGroup) findViewById(R.id.manual)).getChildAt(0);
        rows.removeAllViews();
        for (final BlacklistItem item : SmsBlacklist.getInstance().getItems()) {
            rows.addView(new ItemInManualPanel(getContext(), item));
        }
    }

    private static void setPanelVisible(final ScrollView scroll, final boolean visible) {
        scroll.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void scheduleRefresh() {
        handler.post(refreshTask);
    }

    @Override
    public final void onBlacklistChanged() {
        scheduleRefresh();
    }

    public final void detach() {
        handler.removeCallbacks(refreshTask);
        SmsBlacklist.getInstance().removeListener(this);
    }

    public final void setCurrentPanel(final PanelType panel) {
        assert panel != null;
        applyPanelState(panel == PanelType.HISTORY);
    }

    public final PanelType getCurrentPanel() {
        // isShown is true only if the history view and all its ancestors are visible, so while
        // this editor is itself hidden it reports the manual panel even if history was selected.
        final boolean historyShown = findViewById(R.id.history).isShown();
        return historyShown ? PanelType.HISTORY : PanelType.MANUAL_ENTERING_AND_CONTACTS;
    }
}
