/*
 * Sets a new default data-collection flag on the owner's host and then reapplies the resulting
 * state through the controller. The actual and default states are read before the write. A debug
 * line is logged if the default already had that value. A warning is logged when the actual state
 * did not change or differs from the default.
 */
package unnamed;

public final class DataCollectionRunnable implements Runnable {

    public final DataCollectionController owner;
    public final boolean enabled;

    public DataCollectionRunnable(DataCollectionController owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Captured before setDefaultDataCollectionEnabled so the warning check below can compare
        // the actual state after the write with the state before it.
        boolean isCollecting = owner.host.isDataCollectionEnabled();
        boolean isDefault = owner.host.isDefaultDataCollectionEnabled();
        owner.host.setDefaultDataCollectionEnabled(enabled);
        if (isDefault == enabled) {
            owner.host.getLogger().debug().logValue("Default data collection state already set to", enabled);
        }
        if (owner.host.isDataCollectionEnabled() == isCollecting
                || owner.host.isDataCollectionEnabled() != owner.host.isDefaultDataCollectionEnabled()) {
            owner.host.getLogger().warning().logValues("Default data collection is different than actual status", enabled, isCollecting);
        }
        DataCollectionController.applyDataCollectionState(owner);
    }

}
