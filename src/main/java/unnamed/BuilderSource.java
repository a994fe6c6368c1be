package unnamed;

/**
 * getBuilder returns whatever createBuilder gives, on every call.
 */
public abstract class BuilderSource {

    /**
     * Returns a builder created by {@link #createBuilder()}.
     */
    public final Builder getBuilder() {
        Builder builder = createBuilder();
        return builder;
    }

    /**
     * Creates a new builder.
     */
    public abstract Builder createBuilder();
}
