package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs one request to the activation server on a worker thread behind a progress dialog and hands
 * its answer to the main thread; only the answer of the latest request arrives.
 */
public abstract class RequestPresenter {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;
    /**
     * Counts requests and resets; a result arrives only while its request is the latest.
     */
    public int generation;

    /** Shows message (when there is an activity), runs work and calls onResult with its value or its failure. */
    protected final void request(final Activity activity, final int message, final Callable<Boolean> work) {
        dismissProgress();
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(message));
        }
        final int request = ++generation;
        new Thread() {
            @Override
            public void run() {
                boolean value = false;
                Exception error = null;
                try {
                    value = work.call();
                } catch (Exception e) {
                    error = e;
                }
                final boolean result = value;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != generation) {
                            return;
                        }
                        dismissProgress();
                        onResult(activity, result, failure);
                    }
                });
            }
        }.start();
    }

    /** On the main thread: the value of the work, or its failure (then value is false). */
    protected abstract void onResult(Activity activity, boolean value, Exception failure);

    /**
     * Closes the progress dialog and drops the answer of a request still running.
     */
    public void reset() {
        generation++;
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
