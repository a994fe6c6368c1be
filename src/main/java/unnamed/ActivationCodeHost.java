package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The screen an ActivationCodeController drives: it holds the code field and the OK button and is
 * told when the entered code was accepted.
 */
public interface ActivationCodeHost {

    View findViewById(int id);

    Activity getActivity();

    /**
     * The licence for the entered code was fetched and imported.
     */
    void onCodeAccepted();
}
