/*
 * Glide ConnectivityMonitor with a nested Callback that receives a flag telling whether the status
 * has an error.
 */
package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

public interface StatusNotifier extends ConnectivityMonitor {

    interface Callback {
        void onStatusChanged(boolean hasError);
    }

}
