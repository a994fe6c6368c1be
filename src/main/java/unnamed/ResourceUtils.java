package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {

    /**
     * Returns the package that holds the string resources, falling back to the
     * context's own package name when the resource cannot be found.
     *
     * @param context the context whose resources are queried
     * @return the resource package name
     */
    public static String getResourcePackageName(Context context) {
        // Package name used to look up string resources. If the resource is not found, the
        // context's own package is used.
        String resourcePackageName;
        try {
            resourcePackageName =
                context.getResources().getResourcePackageName(StringResources.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            resourcePackageName = context.getPackageName();
        }
        return resourcePackageName;
    }

    public static final String getStringByName(String name,
                                        Resources resources,
                                        String packageName){
        // getIdentifier returns 0 when no string of that name exists in packageName. Both that
        // case and a failed lookup return null.
        int id = resources.getIdentifier(name, "string", packageName);
        String res = null;
        if (id != 0) {
            try {
                res = resources.getString(id);
            } catch (Resources.NotFoundException e) {
                // missing string: null is returned
            }
        }
        return res;
    }
}
