package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The apps known to app blocking and whether each is blocked, stored in its own preferences file
 * (package name -> blocked). An unlocked app counts as not blocked until loadState runs again.
 */
public final class BlockList {

    private final SharedPreferences prefs;
    private final Set<String> unlocked = new HashSet<String>();

    public BlockList(final Context context) {
        this.prefs = context.getSharedPreferences("com.telnolin.android.appblocking.BlockList", Context.MODE_PRIVATE);
    }

    public synchronized boolean isBlocked(final String packageName) {
        return this.prefs.getBoolean(packageName, false) && !this.unlocked.contains(packageName);
    }

    /** The known app, or null. */
    public synchronized BlockedApp findApp(final String packageName) {
        return this.prefs.contains(packageName) ? new BlockedApp(packageName, this.prefs.getBoolean(packageName, false)) : null;
    }

    /** Adds the app as not blocked. */
    public synchronized void addApp(final Context context, final ApplicationInfo info) {
        this.prefs.edit().putBoolean(info.packageName, false).commit();
    }

    /** Adds an installed app unless it is known; a known one keeps its state. */
    public synchronized void updateApp(final Context context, final ApplicationInfo info) {
        if (!this.prefs.contains(info.packageName)) {
            addApp(context, info);
        }
    }

    public synchronized void removeApp(final String packageName) {
        this.unlocked.remove(packageName);
        this.prefs.edit().remove(packageName).commit();
    }

    public synchronized void setBlocked(final String packageName, final boolean blocked) {
        this.unlocked.remove(packageName);
        this.prefs.edit().putBoolean(packageName, blocked).commit();
    }

    /** Lets a blocked app run until the next loadState. */
    public synchronized void unlock(final String packageName) {
        this.unlocked.add(packageName);
    }

    /** Goes back to the stored states: unlocked apps are blocked again. */
    public synchronized void loadState() {
        this.unlocked.clear();
    }

    /** All known apps, sorted by package name. */
    public synchronized List<BlockedApp> getAllApps() {
        final List<BlockedApp> apps = new ArrayList<BlockedApp>();
        for (final Map.Entry<String, ?> e : new TreeMap<String, Object>(this.prefs.getAll()).entrySet()) {
            apps.add(new BlockedApp(e.getKey(), Boolean.TRUE.equals(e.getValue())));
        }
        return apps;
    }

    public List<BlockedApp> getBlockedApps() {
        return select(true);
    }

    /** Known apps that are not blocked. */
    public List<BlockedApp> getPendingApps() {
        return select(false);
    }

    private List<BlockedApp> select(final boolean blocked) {
        final List<BlockedApp> apps = new ArrayList<BlockedApp>();
        for (final BlockedApp app : getAllApps()) {
            if (app.isBlocked() == blocked) {
                apps.add(app);
            }
        }
        return apps;
    }
}
