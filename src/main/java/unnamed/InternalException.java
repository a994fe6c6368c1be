/*
 * Unchecked exception carrying no message or cause.
 */
package unnamed;

public final class InternalException extends RuntimeException {

    public InternalException() {
    }
}
