package unnamed;

import com.telnolin.android.malwaredetection.Infection;

/**
 * An action the user can start on one infection.
 */
public abstract class InfectionActionBase {

    private final Infection infection;

    public InfectionActionBase(final Infection infection, final IgnoreMode ignoreMode) {
        this.infection = infection;
    }

    public final Infection getInfection() {
        return infection;
    }

    public abstract void execute();

    /**
     * Called when the user cancels the action.
     */
    public abstract void onCancel();
}
