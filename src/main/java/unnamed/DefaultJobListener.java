package unnamed;

public class DefaultJobListener implements JobListener {
    @Override
    public void onReady(Job job) {
        // Runs the job right away on the calling thread; cancellation needs no handling here.
        job.execute();
    }

    @Override
    public void onCancelled(Job job) {
    }
}
