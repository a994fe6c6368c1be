package unnamed;

/**
 * Told when the state of the device changes.
 */
public interface DeviceStateListener {
    void onDeviceStateChanged(DeviceState state);
}
