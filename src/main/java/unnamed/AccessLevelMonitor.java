package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.internal.utils.Log;

/**
 * Holds the current access level and informs listeners whenever it changes.
 *
 * <p>Tasks can query {@link #getAccess()}, and {@link #checkAccessChange()} checks for an access
 * change and notifies the listeners if necessary.
 */
public abstract class AccessLevelMonitor<Access> {
  /**
   * This lock is static, so every monitor instance and subclass shares it, and their checks run
   * one at a time.
   */
  public static final Object lock = new Object();
  public final ListenerRegistry<AccessListener> listeners = ListenerRegistry.create();
  public Access currentAccess = null;

  /** Returns access level for which this monitor was implemented. */
  public abstract Access fetchAccess();

  /** Adds a listener to the access level monitor. */
  public final void addListener(AccessListener accessListener) {
    listeners.add(accessListener);
  }

  /** Should be called to check for an access change and will communicate it to listeners. */
  public final void checkAccessChange() {
    Log.i("Checking for possible access-level change");

    PermissionChecker2.hasAllPermissions(TorrilixApplication.getAppContext());

    synchronized (lock) {
      Access oldAccess = currentAccess;
      Access newAccess = fetchAccess();

      // A null cached value always counts as a change, so the first check after startup or reset
      // notifies.
      if (oldAccess != null && oldAccess.equals(newAccess)) {
        Log.i("Access didn't change (" + newAccess + ")");
      } else {
        Log.i("New access " + newAccess);
        currentAccess = newAccess;
        // Listeners run while the lock is held. A listener that calls getAccess on the same thread
        // re-enters the lock without blocking.
        notifyListeners();
      }
    }
  }

  /** Returns the current access level. */
  public final Access getAccess() {
    synchronized (lock) {
      if (currentAccess == null) {
        // The first fetch here fills the cache without notifying listeners.
        Access newAccess = fetchAccess();
        Log.i("New access " + newAccess);
        currentAccess = newAccess;
        return newAccess;
      } else {
        return currentAccess;
      }
    }
  }

  /** Clears the cached access level and notifies the listeners. */
  public final void reset() {
    synchronized (lock) {
      // Listeners are notified before any new value is fetched; the next getAccess or
      // checkAccessChange fetches it.
      currentAccess = null;
      notifyListeners();
    }
  }

  public final void notifyListeners() {
    listeners.dispatch(
        new ListenerRegistry.Callback<AccessListener>() {
          @Override
          public void invoke(AccessListener accessListener) {
            accessListener.onAccessChanged();
          }
        });
  }

  /** Removes listener from access level monitor. */
  public final void removeListener(AccessListener accessListener) {
    listeners.remove(accessListener);
  }
}
