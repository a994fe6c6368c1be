/*
 * Failure subtype whose only constructor hands its string straight to Failure.
 */
package unnamed;

public final class StringFailure extends Failure {
    public StringFailure(String str) {
        super(str);
    }
}
