package unnamed;

public interface CancellableTask {
    boolean isCancellable();

    void cancel();

    /**
     * Reports the start, a success with the fetched result and its source, or a failure with its
     * exception.
     */
    interface TaskCallback {

        void onStart();

        void onSuccess(Request dataRequest, Object response, DataFetcher<?> dataFetcher, DataSource dataSource, Request originalRequest);

        void onFailure(Request request, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }
}
