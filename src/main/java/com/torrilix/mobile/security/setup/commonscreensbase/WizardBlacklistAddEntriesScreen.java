package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;
import android.view.View;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.AppSettings;
import unnamed.BlacklistItem;
import unnamed.CallbackDispatcher;
import unnamed.PanelType;
import unnamed.SmsBlacklist;

/**
 * Contains the blacklist editor to add entries.
 */
public abstract class WizardBlacklistAddEntriesScreen extends SetupActivity {

    private BlacklistEditor getEditor() {
        return (BlacklistEditor) findViewById(R.id.blacklistEditor);
    }

    @Override
    public final void onSetupCreate(final Bundle savedInstanceState) {
        // Select currently preferred panel
        boolean historyPreferred = AppSettings.BLACKLIST_HISTORY_PREFERRED.get(this);
        // Opens on the panel that was last in use. That choice is saved in onSetupDestroyed.
        getEditor().setCurrentPanel(historyPreferred ? PanelType.HISTORY : PanelType.MANUAL_ENTERING_AND_CONTACTS);
    }

    @Override
    public final void onSetupDestroyed() {
        // Currently selected panel should be preferred for next usage
        PanelType currentPanel = getEditor().getCurrentPanel();
        // Saved before detach, because the current panel is read from the editor.
        AppSettings.BLACKLIST_HISTORY_PREFERRED.set(this, currentPanel == PanelType.HISTORY);
        getEditor().detach();
    }

    /**
     * Called when the user clicks the Next button.
     * @param sender The button
     */
    public final void onNextClicked(final View sender) {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    /**
     * Going back removes every item in the blacklist, not only those added on this screen, and
     * then acts like the system back key.
     */
    public final void onBackClicked(final View sender) {
        // remove all entries from the blacklist
        for (final BlacklistItem i : SmsBlacklist.getInstance().getItems()) {
            SmsBlacklist.getInstance().removeItem(i.getNumber());
        }
        onBackPressed();
    }
}
