package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Animations of the app, as in R.anim.
 */
public final class AnimationResources {
    public static final int shake = R.anim.shake;
}
