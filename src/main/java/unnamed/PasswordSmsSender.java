package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Opens the SMS app with the new password (and PIN) typed in, so the user can send them to a
 * phone of their choice for safe keeping.
 */
public final class PasswordSmsSender {

    private final Context context;

    public PasswordSmsSender(final Context context) {
        this.context = context;
    }

    public void sendPasswordAndPin(final String password, final String pin) {
        compose(this.context.getString(R.string.password_and_pin_sms_text, password, pin));
    }

    public void sendPassword(final String password) {
        compose(this.context.getString(R.string.password_sms_text, password));
    }

    private void compose(final String text) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
