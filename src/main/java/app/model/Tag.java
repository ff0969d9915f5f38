package app.model;

/**
 * Immutable pair of a label and an enabled flag.
 */
public final class Tag {
    public final String label;
    public final boolean enabled;

    /**
     * Takes enabled first and label second, the reverse of the field order, so callers must pass
     * them in that order.
     */
    public Tag(boolean enabled, String label) {
        this.label = label;
        this.enabled = enabled;
    }
}
