package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Arrays of the app, as in R.array.
 */
public final class ResourceArrays {
    public static final int arr_remote_command_reset = R.array.arr_remote_command_reset;
}
