package unnamed;

/**
 * PIN check of the create-PIN-later screen.
 */
public final class PinEntryListener extends AdminPinCallback {

    public PinEntryListener(final FragmentCallbacks2 listener) {
        super(listener);
    }
}
