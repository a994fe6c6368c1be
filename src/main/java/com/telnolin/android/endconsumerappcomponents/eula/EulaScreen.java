/*
 * Shows the licence text and, when the accept button is tapped, asks the shared callback
 * dispatcher to move setup on to its next screen. The click goes through the static acceptEula
 * helper into proceedAfterEula.
 */
package com.telnolin.android.endconsumerappcomponents.eula;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.CallbackDispatcher;
import unnamed.IdResources;
import unnamed.StringResourceIds;

public abstract class EulaScreen extends SetupActivity
{
    public static void acceptEula(final EulaScreen eulaScreen)
    {
        eulaScreen.proceedAfterEula();
    }

    public final void proceedAfterEula()
    {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    @Override
    public final void onSetupCreate(Bundle savedInstanceState)
    {
        TextView textViewTitle = (TextView) findViewById(IdResources.textViewLicense);
        textViewTitle.setText(StringResourceIds.eula);

        Button clickButton = (Button) findViewById(IdResources.acceptButton);
        // If the layout has no accept button, the licence text is still shown, but no click
        // listener is set, so this screen offers no way forward.
        if (clickButton != null)
        {
            clickButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    acceptEula(EulaScreen.this);
                }
            });
        }
    }
}
