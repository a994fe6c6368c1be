/*
 * Builds the license label shown to the user from LicenseManager's current license type and
 * metadata, and decides through isActive whether that label applies.
 */
package unnamed;

import android.content.Context;

import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;

public final class LicenseTitleProvider extends LicenseTextFormatter {

	@Override
	public boolean isActive() {
		LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
		TorrilixLicenseMetaData torrilixLicenseMetaData = LicenseManager.getInstance().getMetaData();
		// True unless the license is FULL with metadata present, which is exactly the case where
		// getLicenseLabel returns the full-version title.
		return (licenseType != LicenseType.FULL || torrilixLicenseMetaData == null);
	}

	@Override
	public String getLicenseLabel(Context context) {
		LicenseType type = LicenseManager.getInstance().getLicenseType();
		TorrilixLicenseMetaData metaData = LicenseManager.getInstance().getMetaData();

		// Each type maps to its own string resource. A TRIAL with metadata gets the trial title, "
		// - ", and the text from buildLicenseText. Any other case, such as FULL or TRIAL without
		// metadata, yields "".
		if (type == LicenseType.FULL && metaData != null) {
			return context.getString(StringResources.lite_title_full);
		} else if (type == LicenseType.TRIAL && metaData != null) {
			String licenseTitle = context.getString(StringResources.torrilix_trial_title);

			return licenseTitle + " - " + buildLicenseText(metaData, type, context);
		} else if (type == LicenseType.FREE) {
			return context.getString(StringResources.about_license_torrilix_lite_basic);
		} else if (type == LicenseType.FREE_AFTER_TRIAL_OR_FULL) {
			return context.getString(StringResources.about_license_torrilix_lite_basic_prominent_upgrade);
		}
		
		return "";
	}

}
