/*
 * Takes the user-info part of the URI that launched the activity and passes it to the subclass's
 * handleActivationCode. The user-info is the text before "@" in a link's authority. The finally
 * block finishes the activity on every path, including the early return. A missing URI or missing
 * user-info is only logged.
 */
package com.telnolin.android.endconsumerappcomponents;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.telnolin.android.internal.utils.Log;

/**
 * Activity for links that contain an activation code as user-info.
 */
public abstract class ActivationCodeFromLinkActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            String activationCode = null;
            if (getIntent() != null)
            {
                Uri uri = getIntent().getData();
                if (uri != null)
                {
                    activationCode = uri.getUserInfo();
                    if (activationCode != null)
                    {
                        // Called at most once per launch, always with a non-null code and before
                        // finish() runs.
                        handleActivationCode(this, activationCode);
                        return;
                    }
                    else
                    {
                        Log.e("URI getUserInfo returned null");
                    }
                }
                else
                {
                    Log.e("getIntent().getData() returned null");
                }
            }
        }
        finally
        {
            finish();
        }
    }

    public abstract void handleActivationCode(ActivationCodeFromLinkActivity callingActivity, String activationCode);
}
