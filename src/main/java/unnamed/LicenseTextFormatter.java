/*
 * Builds the license description shown to the user: the serial number and the expiry date in the
 * default locale's long format, picked by license type.
 */
package unnamed;

import android.content.Context;

import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LicenseTextFormatter {
    public abstract boolean isActive();

    public abstract String getLicenseLabel(Context context);

    public String buildLicenseText(final TorrilixLicenseMetaData meta, final LicenseType licenseType, final Context context) {
        final String sn = meta.getSerialNumber();
        final Date expiryDate = LicenseManager.getInstance().getExpirationDate();
        final String expdate = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(expiryDate);
        if (licenseType == LicenseType.FULL) {
            // A full license fills the format with the expiry date first and then the serial
            // number.
            return String.format(context.getString(StringResourceIds.about_license_torrilix), expdate, sn);
        } else if (licenseType == LicenseType.TRIAL) {
            return String.format(context.getString(StringResourceIds.license_valid_till), expdate);
        }
        // License types other than full and trial yield null, so callers must handle a missing
        // text.
        return null;
    }
}
