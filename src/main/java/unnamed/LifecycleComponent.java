/*
 * Base for components that record their setup through the logger. The constructor opens the
 * initialize phase, and initialize or initializeWithHook closes it and sets the flag that
 * checkInitialized tests. Once that flag is set, any further call to either method throws
 * IllegalStateException.
 */
package unnamed;

public abstract class LifecycleComponent extends BaseComponent {
    public boolean initialized;

    public abstract boolean needsInitialization();

    /**
     * Empty hook that initializeWithHook runs before the flag is set; subclasses override it.
     */
    public void onInitialize() {
    }

    public LifecycleComponent(Logger componentLogger) {
        super(componentLogger);
        this.logger.beginInitialize();
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Guard for methods that need finished setup; it throws IllegalStateException until the flag
     * is set.
     */
    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        // Double-initialization safeguard
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // stays uninitialized when needsInitialization() returns true
        if (this.needsInitialization()) {
            return;
        }
        this.logger.endInitialize();
        this.initialized = true;
    }

    /**
     * Unlike initialize, this ignores needsInitialization and completes after onInitialize; if the
     * hook throws, the flag stays false.
     */
    public final void initializeWithHook() {
        // Double-initialization safeguard
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        this.onInitialize();

        this.logger.endInitialize();
        this.initialized = true;

    }
}
