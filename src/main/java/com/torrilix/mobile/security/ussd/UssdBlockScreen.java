/*
 * USSD screen for the shop build that adds nothing to StandardUssdActivity.
 */
package com.torrilix.mobile.security.ussd;

import com.telnolin.android.endconsumerappcomponents.ussd.StandardUssdActivity;

public final class UssdBlockScreen extends StandardUssdActivity {
}
