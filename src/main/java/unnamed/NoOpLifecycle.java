package unnamed;

public class NoOpLifecycle implements StatusNotifier {

    @Override
    public void onStart() {
        // intentionally a no-op
    }

    @Override
    public void onStop() {
        // intentionally a no-op
    }

    @Override
    public void onReset() {
        // intentionally a no-op
    }
}
