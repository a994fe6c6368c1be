/*
 * Instruction wizard screen whose next and skip buttons both go on to the following screen. The
 * choice is recorded in a static flag that any code can read through isSkipped.
 */
package com.telnolin.android.guicomponents.setup;

import android.view.View;

import unnamed.CallbackDispatcher;

public abstract class WizardInstructionScreen extends SetupActivity
{

public static boolean skipped;

public static boolean isSkipped()
{
	return skipped;
}

@SuppressWarnings("UnusedDeclaration")
public final void onNextClicked(final View view)
{
	skipped = false;
	CallbackDispatcher.getInstance().showNextScreen(this);
}

@SuppressWarnings("UnusedDeclaration")
public final void onSkipClicked(final View view)
{
	skipped = true;
	CallbackDispatcher.getInstance().showNextScreen(this);
}

}
