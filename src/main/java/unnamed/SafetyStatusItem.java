package unnamed;

import android.view.View;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

/**
 *  Stores the information of one safety status entry
 */
public final class SafetyStatusItem {

    /**
     * Title of the Item
     */
    public String title;

    /**
     *  Explanation of the item
     */
    public String description;

    /**
     *  Additional information of the item
     */
    public String subtitle;

    /**
     *  Safety Level of this item
     */
    public SafetyLevel safetyLevel;

    /**
     *  Click Listener of the item
     */
    public  View.OnClickListener clickListener;

    /**
     * Fragment class belonging to the item
     */
    public Class<? extends TorrilixFragment> fragmentClass;

    /**
     * The parameter order is title, subtitle, description. Both are Strings, so swapping subtitle
     * and description still compiles.
     */
    public SafetyStatusItem(String title, String subtitle, String description, SafetyLevel safetyLevel, View.OnClickListener clickListener, Class<? extends TorrilixFragment> fragmentClass) {
        this.title = title;
        this.description = description;
        this.subtitle = subtitle;
        this.safetyLevel = safetyLevel;
        this.clickListener = clickListener;
        this.fragmentClass = fragmentClass;
    }

    /**
     * The fields are public and mutable, so each getter returns whatever value was last assigned.
     */
    public String getDescription() {
        return description;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SafetyLevel getSafetyLevel() {
        return safetyLevel;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends TorrilixFragment> getFragmentClass() { return fragmentClass; }
}
