package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Privacy control page listing each app that holds sensitive permissions, with those permissions.
 */
public class AppPrivacyFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final ScrollView scroll = new ScrollView(getContext());
		final LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		for (final PrivacyAppsProvider.PrivacyApp app : PrivacyAppsProvider.getPrivacyApps(requireContext())) {
			final StringBuilder text = new StringBuilder(app.label);
			for (final String p : app.permissions) {
				text.append("\n  ").append(PrivacyAppsProvider.getPermissionLabel(requireContext(), p));
			}
			final TextView row = new TextView(getContext());
			row.setPadding(16, 16, 16, 16);
			row.setText(text);
			list.addView(row);
		}
		return scroll;
	}
}
