/*
 * Drives an activation-code entry screen. bindView makes the code field upper-case its input,
 * fills in a previously stored code, and keeps the OK button enabled only while
 * ActivationRequest.isValidCode accepts the text. sendActivationCode shows a progress dialog and
 * calls ActivationCodeLicenseManager.acquireLicense on a new thread. That thread saves any thrown
 * exception in the shared error field and posts resultRunnable to the handler. resultRunnable
 * closes the dialog, then either tells the host the code was accepted or shows the mapped error.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.Set;

public final class ActivationCodeController {

    public final ActivationCodeHost host;
    public ProgressDialog progressDialog;
    public final Set<String> knownCodes;
    /**
     * Written by the worker thread in sendActivationCode and read by resultRunnable, which only
     * runs after handler.post hands control back; a null value means the last request succeeded.
     */
    public Exception error;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the
     * controller, so that thread must have a Looper, and resultRunnable always runs on it.
     */
    public final Handler handler = new Handler();
    public final Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            // An IllegalArgumentException raised while closing the dialog or handling the result
            // is logged here instead of escaping on the handler's thread.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (error == null) {
                    host.onCodeAccepted();
                } else {
                    LicensingErrorMapper.showError(host.getActivity(), error);
                    Log.w(error.toString());
                }
            } catch (IllegalArgumentException e) {
                Log.e("Activation Code Exception",e);
            }
        }
    };

    public ActivationCodeController(ActivationCodeHost host, Set<String> knownCodes) {
        this.host = host;
        this.knownCodes = knownCodes;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final String getEnteredCode() {
        return ((EditText) host.findViewById(IdResources.editTextActivationCode)).getText().toString();
    }

    public void bindView() {
        EditText editTextActivationCode = (EditText) host.findViewById(IdResources.editTextActivationCode);
        editTextActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateOkButtonState();
            }
        });
        // setFilters replaces any filters already on the field, so upper-casing is the only input
        // filter left in place.
        InputFilter[] activationCodeFilters = new InputFilter[]{new InputFilter.AllCaps()};
        editTextActivationCode.setFilters(activationCodeFilters);
        // The stored code is copied into the field only when it is not the empty string; setText
        // then fires afterTextChanged, which refreshes the button.
        if (!TorrilixActivationCodeStorage.ACTIVATION_CODE_ENTERED_BY_USER.get().equals("")) {
            editTextActivationCode.setText(TorrilixActivationCodeStorage.ACTIVATION_CODE_ENTERED_BY_USER.get());
        }
        // This covers the case where nothing was filled in, so the button state is correct from
        // the start.
        updateOkButtonState();
    }

    public void sendActivationCode(final ActivationCode code) {
        progressDialog = ProgressDialog.show(host.getActivity(), "", host.getActivity().getString(StringResourceIds.sending_activation_code));

        new Thread() {
            @Override
            public void run() {
                try {
                    // The code text is read from the field when the worker thread runs, not when
                    // sendActivationCode is called.
                    ActivationCodeLicenseManager.acquireLicense(code, new ActivationRequest(getEnteredCode()), knownCodes);
                    error = null;
                } catch (Exception e) {
                    error = e;
                }
                handler.post(resultRunnable);
            }
        }.start();

    }

    public final void updateOkButtonState() {
        Button buttonOk = (Button) host.findViewById(IdResources.buttonActivationOk);
        // If the layout has no OK button, the method does nothing.
        if (buttonOk != null) {
            buttonOk.setEnabled(ActivationRequest.isValidCode(getEnteredCode()));
        }
    }
}
