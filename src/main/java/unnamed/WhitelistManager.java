package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote-control whitelist: when TheftProtectionStorage.USE_RC_WHITELIST is on, only these
 * numbers may send commands. Stored as one preference, one number per line.
 */
public final class WhitelistManager {

    private static final WhitelistManager INSTANCE = new WhitelistManager();
    private static final StringPreference ENTRIES = PreferenceFactory.stringPreference("com.telnolin.android.owntheftprotection.WHITELIST", "");

    private final ListenerRegistry<WhitelistChangeListener> listeners = ListenerRegistry.create();

    public static WhitelistManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return TorrilixApplication.getAppContext();
    }

    public synchronized List<WhitelistEntry> getEntries() {
        final List<WhitelistEntry> entries = new ArrayList<WhitelistEntry>();
        for (final String number : ENTRIES.get(context()).split("\n")) {
            if (number.length() > 0) {
                entries.add(new ManualWhitelistEntry(number));
            }
        }
        return entries;
    }

    private synchronized void save(final List<WhitelistEntry> entries) {
        final StringBuilder sb = new StringBuilder();
        for (final WhitelistEntry entry : entries) {
            sb.append(entry.getNumber()).append('\n');
        }
        ENTRIES.set(context(), sb.toString());
    }

    public int getCount() {
        return getEntries().size();
    }

    /** Whether the sender address is on the whitelist. */
    public boolean contains(final String address) {
        for (final WhitelistEntry entry : getEntries()) {
            if (entry.matches(address)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the entry unless its number is listed already. */
    public void addEntry(final WhitelistEntry entry) {
        synchronized (this) {
            if (contains(entry.getNumber())) {
                return;
            }
            final List<WhitelistEntry> entries = getEntries();
            entries.add(entry);
            save(entries);
        }
        notifyChanged();
    }

    public void removeEntry(final WhitelistEntry entry) {
        synchronized (this) {
            final List<WhitelistEntry> entries = getEntries();
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i).getNumber().equals(entry.getNumber())) {
                    entries.remove(i);
                }
            }
            save(entries);
        }
        notifyChanged();
    }

    public void clear() {
        synchronized (this) {
            ENTRIES.set(context(), "");
        }
        notifyChanged();
    }

    public void addListener(final WhitelistChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final WhitelistChangeListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyChanged() {
        this.listeners.dispatch(new ListenerRegistry.Callback<WhitelistChangeListener>() {
            @Override
            public void invoke(final WhitelistChangeListener listener) {
                listener.onWhitelistChanged();
            }
        });
    }
}
