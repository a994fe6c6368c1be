package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.malwaredetection.Infection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the upload of infected samples for analysis and tells listeners (on the main thread)
 * when an upload starts, succeeds or fails.
 */
public final class InfectionUploader {

    /**
     * Upload state of one infection. The order is used by the infection list.
     */
    public enum UploadState {
        UNKNOWN, IN_PROGRESS, FAILED, UPLOADED
    }

    /**
     * Receives upload events.
     */
    public interface UploadListener {
        void onInfectedUploadStarted(Context context, Infection infection);

        void onInfectedUploadSuccess(Context context, Infection infection);

        void onInfectedUploadError(Context context, Infection infection);
    }

    private static final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, UploadState> states = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addListener(final UploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(final UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the state of this session's upload, else UPLOADED when the sample was sent before
     */
    public static UploadState getUploadState(final Infection infection) {
        final String path = infection.getFilePath().getAbsolutePath();
        synchronized (states) {
            if (states.containsKey(path)) {
                return states.get(path);
            }
        }
        return new InfectionUploadStore(TorrilixApplication.getAppContext()).hasInfectionBeenUploaded(path)
                ? UploadState.UPLOADED : UploadState.UNKNOWN;
    }

    /**
     * Records the new state and reports it to the listeners.
     */
    public static void setUploadState(final Context context, final Infection infection, final UploadState state) {
        synchronized (states) {
            states.put(infection.getFilePath().getAbsolutePath(), state);
        }
        mainHandler.post(() -> {
            for (final UploadListener l : listeners) {
                if (state == UploadState.IN_PROGRESS) {
                    l.onInfectedUploadStarted(context, infection);
                } else if (state == UploadState.UPLOADED) {
                    l.onInfectedUploadSuccess(context, infection);
                } else {
                    l.onInfectedUploadError(context, infection);
                }
            }
        });
    }
}
