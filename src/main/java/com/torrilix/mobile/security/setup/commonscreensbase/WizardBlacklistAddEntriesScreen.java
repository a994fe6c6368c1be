package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;
import android.view.View;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;
import com.torrilix.mobile.security.view.blacklisteditor.BlacklistEditor;

import unnamed.AppSettings;
import unnamed.BlacklistItem;
import unnamed.BlacklistManager;
import unnamed.BlacklistPanel;
import unnamed.SetupLauncher;

/**
 * Contains the blacklist editor to add entries.
 */
public abstract class WizardBlacklistAddEntriesScreen extends SetupActivity {

    private BlacklistEditor getEditor() {
        return (BlacklistEditor) findViewById(R.id.blacklistEditor);
    }

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        // Select currently preferred panel
        boolean historyPreferred = AppSettings.getInstance().isBlacklistHistoryPreferred();
        // Opens on the panel that was last in use. That choice is saved in onDestroySetupActivity.
        getEditor().setCurrentPanel(historyPreferred ? BlacklistPanel.HISTORY : BlacklistPanel.MANUAL_ENTERING_AND_CONTACTS);
    }

    @Override
    protected final void onDestroySetupActivity() {
        // Currently selected panel should be preferred for next usage
        BlacklistPanel currentPanel = getEditor().getCurrentPanel();
        // Saved before detach, because the current panel is read from the editor.
        AppSettings.getInstance().setBlacklistHistoryPreferred(currentPanel == BlacklistPanel.HISTORY);
        getEditor().detach();
    }

    /**
     * Called when the user clicks the Next button.
     * @param sender The button
     */
    public final void onNextClicked(final View sender) {
        SetupLauncher.getInstance().launchNext(this);
    }

    /**
     * Going back removes every item in the blacklist, not only those added on this screen, and
     * then acts like the system back key.
     */
    public final void onBackClicked(final View sender) {
        // remove all entries from the blacklist
        for (final BlacklistItem i : BlacklistManager.getInstance().getItems()) {
            BlacklistManager.getInstance().removeItem(i.getNumber());
        }
        onBackPressed();
    }
}
