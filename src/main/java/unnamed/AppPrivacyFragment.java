package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy control page listing each app that holds sensitive permissions, with those permissions.
 */
public class AppPrivacyFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final List<CharSequence> rows = new ArrayList<>();
		for (final PrivacyAppsProvider.PrivacyApp app : PrivacyAppsProvider.getPrivacyApps(requireContext())) {
			final StringBuilder text = new StringBuilder(app.label);
			for (final String p : app.permissions) {
				text.append("\n  ").append(PrivacyAppsProvider.getPermissionLabel(requireContext(), p));
			}
			rows.add(text);
		}
		return page(getContext(), rows);
	}

	/** A scrolling page with one padded text row each. */
	static View page(final Context context, final List<CharSequence> rows) {
		final ScrollView scroll = new ScrollView(context);
		final LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		for (final CharSequence text : rows) {
			final TextView row = new TextView(context);
			row.setPadding(16, 16, 16, 16);
			row.setText(text);
			list.addView(row);
		}
		return scroll;
	}
}
