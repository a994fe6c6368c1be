/*
 * A Glide Lifecycle that starts each listener as soon as it is added and never sends it stop or
 * destroy.
 */
package unnamed;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class DefaultJobListener implements Lifecycle {
    @Override
    public void addListener(LifecycleListener job) {
        job.onStart();
    }

    @Override
    public void removeListener(LifecycleListener job) {
    }
}
