package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The product names the activation server is asked for a licence of, in order.
 */
public final class PackageWhitelist {

    public static final List<String> PACKAGES = Collections.unmodifiableList(Arrays.asList("ELECOM", "ELECOMVVP"));

    private PackageWhitelist() {
    }
}
