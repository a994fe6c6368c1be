/*
 * Alert dialog that asks whether an infection report should carry a reply email address or be sent
 * anonymously, then calls the abstract onSubmit for the subclass to act. The address field is
 * prefilled from InfectionUploadStorage, or else from the first known account address. The email
 * wrapper is shown or hidden to match the anonymous checkbox. Once the dialog is shown, the
 * positive button's click handler is replaced, so an invalid address shakes the field and keeps
 * the dialog open. A valid address, or anonymous mode, is stored before the dialog closes and
 * onSubmit runs.
 */
package com.telnolin.android.endconsumerappcomponents.scanner.infections.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Set;

import unnamed.AccountEmails;
import unnamed.AnimationResources;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringResourceIds;
import unnamed.TheftProtection;

public abstract class SendInfectionDialog extends AlertDialog
{
    public final void hideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the given view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final void toggleKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than only shows: the keyboard is forced up if hidden, and a keyboard
        // already up may be hidden instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Called only from the positive button, after the address choice is stored and the dialog is
     * dismissed; cancelling never reaches it.
     */
    public abstract void onSubmit();

    public SendInfectionDialog(final Context context)
    {
        super(context);

        LayoutInflater inflater = getLayoutInflater();


        final View layout = inflater.inflate(LayoutResources.infection_send_lab, null);

        setView(layout);

        TextView explanation = layout.findViewById(IdResources.sendToTorrilixExplanation);
        explanation.setText(TheftProtection.getInstance().getExplanationText());

        final EditText text = layout.findViewById(IdResources.sendToLabEmail);

        // An empty value means no address was kept, either as the default or because the last
        // report was sent anonymously, which stores "".
        String keptEmailAddress = InfectionUploadStorage.RESPONSE_EMAIL_ADDRESS.get();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (!keptEmailAddress.equals(""))
        {
            text.setText(keptEmailAddress);
        }
        else
        {
            Set<String> knownAddresses = AccountEmails.getKnownAddresses();
            // Takes whichever address the set's iterator gives first; an empty set leaves the
            // field empty.
            text.setText(knownAddresses.isEmpty() ? "" : knownAddresses.iterator().next());
        }

        final CheckBox anonymousBox = layout.findViewById(IdResources.sendAnonymous);

        // Applied once before the listener, so the initial visibility matches the checkbox's
        // starting state.
        setEmailWrapperVisibility(layout, anonymousBox);
        anonymousBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshEmailVisibility(layout,anonymousBox);

                // Unchecking shows the address field and toggles the keyboard so the user can
                // type; checking hides both.
                if(!anonymousBox.isChecked())
                {
                    toggleKeyboardOf(SendInfectionDialog.this, layout);
                }
                else
                {
                    hideKeyboardOf(SendInfectionDialog.this, layout);
                }
            }
        });

        setTitle(context.getText(StringResourceIds.send_to_torrilix_label));

        // A placeholder: AlertDialog dismisses itself after a button listener set here runs, so
        // the real handler is attached in onShow to keep the dialog open on invalid input.
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(StringResourceIds.send_to_torrilix_ok_label),
                new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Ignore click here (see below)
                    }
                });

        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        hideKeyboardOf(SendInfectionDialog.this, layout);
                        dismiss();
                    }
                });

        // Back and outside touches do not close the dialog, so it ends only through its two
        // buttons.
        setCancelable(false);

        setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog) {
                // Dialog buttons exist only once the dialog has been created, which is why the
                // override is installed on show.
                Button button = getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if (!anonymousBox.isChecked())
                        {
                            String email = text.getText().toString().trim();

                            if (!AccountEmails.isValidEmail(email))
                            {
                                Animation shake = AnimationUtils.loadAnimation(context,
                                        AnimationResources.shake);
                                text.startAnimation(shake);
                                // Returns without dismissing, leaving the dialog open so the
                                // address can be corrected.
                                return;
                            }

                            InfectionUploadStorage.RESPONSE_EMAIL_ADDRESS.set(email);
                        }
                        else
                        {
                            // Anonymous mode clears any kept address, so the next dialog prefills
                            // from account addresses instead.
                            InfectionUploadStorage.RESPONSE_EMAIL_ADDRESS.set("");
                        }

                        // The keyboard is hidden only when some view in the dialog holds focus,
                        // since the window token comes from that view.
                        if (SendInfectionDialog.this.getCurrentFocus() != null)
                        {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(SendInfectionDialog.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        dismiss();

                        // Runs after dismiss, so the subclass acts once the dialog is already
                        // closing.
                        onSubmit();
                    }
                });
            }
        });
    }

    public static void refreshEmailVisibility(View layout , CheckBox anonymousBox)
    {
        setEmailWrapperVisibility(layout, anonymousBox);
    }

    public static void toggleKeyboardOf(SendInfectionDialog dialog, View layout)
    {
        dialog.toggleKeyboard(layout);
    }

    public static void hideKeyboardOf(SendInfectionDialog dialog, View layout)
    {
        dialog.hideKeyboard(layout);
    }

    public static void setEmailWrapperVisibility(View layout , CheckBox anonymousBox)
    {
        // GONE while sending anonymously, VISIBLE otherwise.
        layout.findViewById(IdResources.emailWrapper).setVisibility(anonymousBox.isChecked() ? View.GONE : View.VISIBLE);
    }
}
