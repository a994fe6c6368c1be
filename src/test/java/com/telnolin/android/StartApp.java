package com.telnolin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app (README, "Start"): Robolectric boots the real application
 * from the manifest, the stand-in server runs, the launcher is started and the screen it lands
 * on is printed; each text in the system property start.clicks (separated by "||") is pressed in
 * turn and the next screen printed. Run by tools/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	private Activity current;

	@Test
	public void start() throws Exception
	{
		final StandInServer server = TestSupport.startServer();
		try
		{
			current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			settle();
			print();
			final String clicks = System.getProperty("start.clicks", "");
			for (final String text : clicks.isEmpty() ? new String[0] : clicks.split("\\|\\|"))
			{
				final Dialog dialog = ShadowDialog.getLatestDialog();
				View view = dialog != null && dialog.isShowing() ? TestSupport.find(dialog.getWindow().getDecorView(), text) : null;
				view = view == null ? TestSupport.find(current.getWindow().getDecorView(), text) : view;
				while (view != null && !view.isClickable() && view.getParent() instanceof View)
				{
					view = (View) view.getParent();
				}
				final MenuItem item = view == null ? menuItem(text) : null;
				System.out.println("> click \"" + text + "\"" + (view == null && item == null ? ": no such view" : ""));
				if (view != null || item != null)
				{
					if (view != null)
					{
						view.performClick();
					}
					else
					{
						current.onOptionsItemSelected(item);
					}
					settle();
					print();
				}
			}
		}
		finally
		{
			server.stop();
		}
	}

	/** Lets the background work and the main looper run, then follows each activity that was started. */
	private void settle() throws InterruptedException
	{
		final Application app = RuntimeEnvironment.getApplication();
		for (int round = 0; round < 50; round++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			final Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
			{
				try
				{
					final Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					current = Robolectric.buildActivity(cls, next).setup().get();
					continue;
				}
				catch (final ClassNotFoundException e)
				{
					System.out.println("(started " + next.getComponent().getClassName() + ")");
				}
			}
			else if (next != null)
			{
				System.out.println("(intent " + next + ")");
			}
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options-menu item with that title, as the action bar's overflow shows it. */
	private MenuItem menuItem(final String text)
	{
		final Menu menu = new PopupMenu(current, null).getMenu();
		current.onCreateOptionsMenu(menu);
		current.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).isVisible() && text.contentEquals(menu.getItem(i).getTitle()))
			{
				return menu.getItem(i);
			}
		}
		return null;
	}

	private void print()
	{
		System.out.println("== " + current.getClass().getSimpleName() + ": " + current.getTitle());
		printTexts(current.getWindow().getDecorView());
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("-- dialog");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	private static void printTexts(final View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

}
