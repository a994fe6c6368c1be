package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Privacy control page listing each sensitive permission with the apps that hold it.
 */
public class PermissionPrivacyFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final ScrollView scroll = new ScrollView(getContext());
		final LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		final List<PrivacyAppsProvider.PrivacyApp> apps = PrivacyAppsProvider.getPrivacyApps(requireContext());
		for (final String permission : PrivacyAppsProvider.SENSITIVE_PERMISSIONS) {
			final StringBuilder text = new StringBuilder();
			for (final PrivacyAppsProvider.PrivacyApp app : apps) {
				if (app.permissions.contains(permission)) {
					text.append("\n  ").append(app.label);
				}
			}
			if (text.length() > 0) {
				final TextView row = new TextView(getContext());
				row.setPadding(16, 16, 16, 16);
				row.setText(PrivacyAppsProvider.getPermissionLabel(requireContext(), permission) + text);
				list.addView(row);
			}
		}
		return scroll;
	}
}
