package unnamed;

public interface StatusNotifier extends Job {

    interface Callback {
        /**
         * Called on each status change; hasError tells whether the new status is an error.
         */
        void onStatusChanged(boolean hasError);
    }

}
