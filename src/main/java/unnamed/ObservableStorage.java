package unnamed;

/**
 * Storage whose listeners are the components of the app (screens, services). Keys, values and
 * listener dispatch are those of Storage.
 */
public abstract class ObservableStorage<L> extends Storage<L> {
}
