package com.torrilix.mobile.security;

import com.torrilix.mobile.security.ussd.UssdActivity;

/**
 * USSD blocker activity.
 */
public final class UssdBlock extends UssdActivity {


}
