/*
 * Web filter screen that only supplies its layout resource to TorrilixFragment.
 */
package com.torrilix.mobile.security.fragments;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;

public final class WebFilterScreen extends TorrilixFragment {

    @Override
    protected final int getLayout() {
        return R.layout.web_filter_screen;
    }
}
