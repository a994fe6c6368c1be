package unnamed;

/**
 * One app of the block list with its stored block state.
 */
public final class BlockedApp {

    private final String packageName;
    private final boolean blocked;

    public BlockedApp(final String packageName, final boolean blocked) {
        this.packageName = packageName;
        this.blocked = blocked;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isBlocked() {
        return this.blocked;
    }
}
