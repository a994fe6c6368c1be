package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Integers of the app, as in R.integer.
 */
public final class IntegerResources {
    public static final int typeOfTheftProtection = R.integer.typeOfTheftProtection;
}
