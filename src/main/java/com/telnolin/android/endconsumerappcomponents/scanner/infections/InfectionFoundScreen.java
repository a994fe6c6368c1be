/*
 * Activity that shows an infection alert through an InfectionFoundScreen2 presenter, fed with the
 * button text, message and layout id from TheftProtection. If setup or initialisation is not yet
 * complete, it opens LoadingActivity and closes itself instead, leaving the presenter null.
 */
package com.telnolin.android.endconsumerappcomponents.scanner.infections;

import android.content.Intent;
import android.os.Bundle;

import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.internal.utils.Log;

import unnamed.InfectionFoundScreen2;
import unnamed.TheftProtection;

public final class InfectionFoundScreen extends TorrilixActivity {

    public InfectionFoundScreen2 presenter;

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        if (EndConsumerGuiStorage.SETUP_COMPLETED.get() && InitialisationStorage.INIT_COMPLETED.get()){
            // The presenter is created only here. Its layout res id and message then set the
            // action bar icon and title.
            presenter = new InfectionFoundScreen2(InfectionFoundScreen.this, MainScreen.class, TheftProtection.getInstance().getButtonText(), TheftProtection.getInstance().getInfectionMessage(), TheftProtection.getInstance().getLayoutId());

            presenter.showContent();
            setActionBarIcon(presenter.getLayoutResId());
            setActionBarTitle(presenter.getMessage());
        }
        else {
            Log.i("infection found doesnt ready");
            startActivity(new Intent(InfectionFoundScreen.this, LoadingActivity.class));
            finish();
        }

    }

    @Override
    public void onDestroyExtra()
    {
        // The presenter is null when onCreateExtra redirected to LoadingActivity, so hideContent
        // is skipped then.
        if (presenter != null)
            presenter.hideContent();
    }

    @Override
    public int getLayoutId()
    {
        // The content layout comes from a static method, so no presenter instance is needed to
        // choose it.
        return InfectionFoundScreen2.getInfectionScreenLayout();
    }
}
