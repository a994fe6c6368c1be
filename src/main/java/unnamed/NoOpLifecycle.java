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
    public void onDestroy() {
        // intentionally a no-op
    }
}
