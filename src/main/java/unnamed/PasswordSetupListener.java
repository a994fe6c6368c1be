package unnamed;

/**
 * Password check of the wizard's password step.
 */
public final class PasswordSetupListener extends AdminPermissionCallback {

    public PasswordSetupListener(final FragmentCallbacks screen) {
        super(screen);
    }
}
