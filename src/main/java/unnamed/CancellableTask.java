/*
 * Contract for a Glide loading step that may be cancelled, with a callback that reports its start,
 * its result together with the keys, fetcher and data source involved, or its failure.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;

public interface CancellableTask {
    boolean isCancellable();

    void cancel();

    interface TaskCallback {

        void onStart();

        void onSuccess(Key dataRequest, Object response, DataFetcher<?> dataFetcher, DataSource dataSource, Key originalRequest);

        void onFailure(Key request, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }
}
