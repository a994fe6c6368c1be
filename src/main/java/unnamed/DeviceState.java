package unnamed;

/**
 * A state of the device, as passed to DeviceStateListener.
 */
public final class DeviceState {
}
