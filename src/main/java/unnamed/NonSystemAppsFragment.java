package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

/**
 * Tab of the app blocking screen: one check box per app of the block list that is no system
 * app; checking it blocks the app.
 */
public class NonSystemAppsFragment extends Fragment {

    /** Whether the tab lists this app. */
    protected boolean isListed(final ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final PackageManager pm = context.getPackageManager();
        for (final BlockedApp app : AppBlocker.getBlockList().getAllApps()) {
            final ApplicationInfo info;
            try {
                info = pm.getApplicationInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (!isListed(info) || app.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            final CheckBox box = new CheckBox(context);
            box.setText(pm.getApplicationLabel(info));
            box.setChecked(app.isBlocked());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                    if (checked) {
                        AppBlocker.blockApps(Collections.singletonList(app.getPackageName()));
                    } else {
                        AppBlocker.unblockApps(Collections.singletonList(app.getPackageName()));
                    }
                }
            });
            list.addView(box);
        }
        final ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
