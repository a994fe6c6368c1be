package unnamed;

/**
 * The device cannot be locked because the app is no active device administrator.
 */
public final class NoDeviceAdminException extends LockException {

    public NoDeviceAdminException() {
        super("Device admin is not active");
    }
}
