package unnamed;

import android.content.Context;

/**
 * Passes the device-admin changes of TorrilixAdminReceiver on to the screens.
 */
public final class AdminStateHandler {

    /** Told when this app's device administrator was enabled or disabled. */
    public interface Listener {
        void onDeviceAdminEnabled(Context context);

        void onDeviceAdminDisabled(Context context);
    }

    private static final ListenerRegistry<Listener> listeners = ListenerRegistry.create();

    private AdminStateHandler() {
    }

    public static void addListener(final Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyEnabled(final Context context) {
        listeners.dispatch(new ListenerRegistry.Callback<Listener>() {
            @Override
            public void invoke(final Listener listener) {
                listener.onDeviceAdminEnabled(context);
            }
        });
    }

    public static void notifyDisabled(final Context context) {
        listeners.dispatch(new ListenerRegistry.Callback<Listener>() {
            @Override
            public void invoke(final Listener listener) {
                listener.onDeviceAdminDisabled(context);
            }
        });
    }
}
