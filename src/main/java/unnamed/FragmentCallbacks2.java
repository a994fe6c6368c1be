package unnamed;

/**
 * A screen holding the password or PIN entry fields that the password and PIN checks read.
 */
public interface FragmentCallbacks2 extends FragmentCallbacks {
}
