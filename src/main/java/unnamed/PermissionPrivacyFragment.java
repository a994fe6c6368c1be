package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy control page listing each sensitive permission with the apps that hold it.
 */
public class PermissionPrivacyFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final List<CharSequence> rows = new ArrayList<>();
		final List<PrivacyAppsProvider.PrivacyApp> apps = PrivacyAppsProvider.getPrivacyApps(requireContext());
		for (final String permission : PrivacyAppsProvider.SENSITIVE_PERMISSIONS) {
			final StringBuilder text = new StringBuilder();
			for (final PrivacyAppsProvider.PrivacyApp app : apps) {
				if (app.permissions.contains(permission)) {
					text.append("\n  ").append(app.label);
				}
			}
			if (text.length() > 0) {
				rows.add(PrivacyAppsProvider.getPermissionLabel(requireContext(), permission) + text);
			}
		}
		return AppPrivacyFragment.page(getContext(), rows);
	}
}
