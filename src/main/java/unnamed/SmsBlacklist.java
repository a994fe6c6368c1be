package unnamed;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SMS blacklist: numbers whose SMS TorrilixSmsBlacklistReceiver drops, each with the count of
 * SMS dropped. Shared by the receiver and the blacklist editor. Stored as one preference, one
 * "number TAB count" line per entry.
 */
public final class SmsBlacklist {

    private static final SmsBlacklist INSTANCE = new SmsBlacklist();
    private static final StringPreference ENTRIES = PreferenceFactory.stringPreference("com.telnolin.android.smsblacklist.ENTRIES", "");

    private final ListenerRegistry<BlacklistChangeListener> listeners = ListenerRegistry.create();

    public static SmsBlacklist getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return TorrilixApplication.getAppContext();
    }

    private static synchronized Map<String, Integer> load() {
        final Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (final String line : ENTRIES.get(context()).split("\n")) {
            final int tab = line.indexOf('\t');
            if (tab > 0) {
                map.put(line.substring(0, tab), Integer.valueOf(line.substring(tab + 1)));
            }
        }
        return map;
    }

    private static synchronized void save(final Map<String, Integer> map) {
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, Integer> e : map.entrySet()) {
            sb.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
        }
        ENTRIES.set(context(), sb.toString());
    }

    /** The listed number matching the address, or null. */
    private static String find(final Map<String, Integer> map, final String address) {
        if (address == null) {
            return null;
        }
        for (final String number : map.keySet()) {
            if (PhoneNumberUtils.compare(number, address)) {
                return number;
            }
        }
        return null;
    }

    public static boolean isBlocked(final String address) {
        return find(load(), address) != null;
    }

    /** Counts one dropped SMS of the address. */
    public static void recordBlocked(final String address) {
        synchronized (SmsBlacklist.class) {
            final Map<String, Integer> map = load();
            final String number = find(map, address);
            if (number == null) {
                return;
            }
            map.put(number, map.get(number) + 1);
            save(map);
        }
        INSTANCE.notifyChanged();
    }

    public static int getHitCount(final String number) {
        final Integer count = load().get(number);
        return count == null ? 0 : count;
    }

    /** Adds the number; a number already listed is left as it is. */
    public void add(final String number) {
        synchronized (SmsBlacklist.class) {
            final Map<String, Integer> map = load();
            if (find(map, number) != null) {
                return;
            }
            map.put(number, 0);
            save(map);
        }
        notifyChanged();
    }

    public void removeItem(final String number) {
        synchronized (SmsBlacklist.class) {
            final Map<String, Integer> map = load();
            map.remove(number);
            save(map);
        }
        notifyChanged();
    }

    public List<BlacklistItem> getItems() {
        final List<BlacklistItem> items = new ArrayList<BlacklistItem>();
        for (final String number : load().keySet()) {
            items.add(new BlacklistItem(number));
        }
        return items;
    }

    public void addListener(final BlacklistChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final BlacklistChangeListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyChanged() {
        this.listeners.dispatch(new ListenerRegistry.Callback<BlacklistChangeListener>() {
            @Override
            public void invoke(final BlacklistChangeListener listener) {
                listener.onBlacklistChanged();
            }
        });
    }
}
