package unnamed;

/**
 * PIN check of the wizard's PIN step.
 */
public final class PinSetupListener extends AdminPinCallback {

    public PinSetupListener(final FragmentCallbacks2 listener) {
        super(listener);
    }
}
