/*
 * Opens the main screen activity, and on request does so once at process start:
 * launchGuiIfRequested reads a stored flag, launches the screen when the flag is set, then clears
 * it so the next start skips the launch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.internal.utils.Log;

public final class ForceGuiLauncher {
    public static void launchMainScreen(Context context) {
        Intent intent = new Intent(context, BasicMainScreen.getMainScreenClass());
        // A new-task flag is required here because the given context need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchGuiIfRequested(Context context) {
        if (EndConsumerGuiStorage.LAUNCH_GUI_AT_NEXT_PROCESS_START.get().booleanValue()) {
            Log.i("Force-launching GUI");
            launchMainScreen(context);
            EndConsumerGuiStorage.LAUNCH_GUI_AT_NEXT_PROCESS_START.set(Boolean.valueOf(false));
            return;
        }
        Log.i("Not force-launching GUI");
    }
}
