/*
 * Loads drawables by resource id, first through AppCompatResources, which can inflate vector
 * drawables, and otherwise through the plain Resources lookup. Both public entry points go through
 * loadDrawable. The static flag useVectorDrawables is shared by every caller. Once a
 * NoClassDefFoundError clears it, all later calls skip the AppCompat path and go straight to
 * getDrawableLegacy.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableCompat {

    // Selectively disable the use of vector drawables.
    public static volatile boolean useVectorDrawables = true;

    public static Drawable getDrawable(Context context, int resId,
                                       Resources.Theme theme) {
        // Because context is passed as both arguments, the package names compared in loadDrawable
        // always match, so an IllegalStateException from the AppCompat path is rethrown rather
        // than retried.
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableForContext(Context context,
                                                 Context themedContext,
                                                 int resId) {
        // With a null theme, getVectorDrawable uses themedContext unwrapped, and the fallback uses
        // themedContext's own theme.
        return loadDrawable(context, themedContext, resId, null /* theme */);
    }

    public static Drawable loadDrawable(Context context, Context themedContext,
                                        int resId, Resources.Theme theme) {
        try {
            // When the flag is false, no exception path runs and control falls straight to
            // getDrawableLegacy.
            if (useVectorDrawables) {
                return getVectorDrawable(themedContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Vector drawables are unavailable, so stop trying them
            useVectorDrawables = false;
        } catch (IllegalStateException e) {
            // Only resources of another package fall back to a plain lookup
            if (context.getPackageName().equals(themedContext.getPackageName())) {
                // For a resource of the caller's own package, the failure is passed on unchanged.
                throw e;
            }
            return ContextCompat.getDrawable(themedContext, resId);
        } catch (Resources.NotFoundException e) {
            // Fall through to the resource lookup below
        }

        // Load from the resources with the given theme or the context's own
        return getDrawableLegacy(themedContext, resId,
                theme != null ? theme : themedContext.getTheme());
    }

    public static Drawable getDrawableLegacy(Context context,
                                             int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable getVectorDrawable(Context context, int resId,
                                             Resources.Theme theme) {

        // Wrapping in a ContextThemeWrapper makes AppCompatResources resolve theme attributes
        // against the given theme rather than the context's own.
        Context realContext = theme != null ? new ContextThemeWrapper(context, theme) : context;

        return AppCompatResources.getDrawable(realContext, resId);
    }
}
