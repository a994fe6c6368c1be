/*
 * Holds one final string reference and returns that same string from toString.
 */
package unnamed;

public final class NamedString {
    public final String value;

    public NamedString(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
