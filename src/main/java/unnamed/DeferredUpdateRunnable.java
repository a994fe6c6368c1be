/*
 * Runnable that, when run, has the scheduler's storage commit and then save the held task,
 * fetching the storage afresh for each call.
 */
package unnamed;

public final class DeferredUpdateRunnable implements Runnable {
    public final StorageService scheduler;
    public final PendingTask task;

    public DeferredUpdateRunnable(StorageService scheduler, PendingTask task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public final void run() {
        StorageService.getStorage(this.scheduler).commit();
        StorageService.getStorage(this.scheduler).save(this.task);
    }
}
