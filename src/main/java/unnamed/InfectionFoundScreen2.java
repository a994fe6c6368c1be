/*
 * Shows an infection-found screen and brings it up from the background when malware is detected.
 * An instance binds the forward button of a given activity and listens to scan events through its
 * ScreenPresenter only between showContent, which registers, and hideContent, which unregisters,
 * so the two calls must be paired. InfectionNotifier listens for detected infections and passes
 * each one to launchIfVisible. That method starts the activity only when the app is not in the
 * foreground and the stored SHOW_VIRUS_INFECTION setting is on.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.List;

public final class InfectionFoundScreen2 implements ScreenPresenter.ScanListener {

    public final Activity activity;
    public final Class<? extends Activity> forwardActivity;
    public final String buttonText;
    public final String message;
    public final int layoutResId;

    /**
     * Wraps this object as the scan listener; it receives events only while registered.
     */
    public final ScreenPresenter scanListener = new ScreenPresenter(this);

    /**
     * @param activity        the activity showing the screen
     * @param forwardActivity the activity started by the forward button
     * @param buttonText      the text of the forward button
     * @param message         the message of the screen
     * @param layoutResId     the resource id of the layout of the screen
     */
    public InfectionFoundScreen2(Activity activity, Class<? extends Activity> forwardActivity, String buttonText, String message, int layoutResId) {
        this.activity = activity;
        this.forwardActivity = forwardActivity;
        this.buttonText = buttonText;
        this.message = message;
        this.layoutResId = layoutResId;
    }

    public static void startInfectionScreen(Context context, Class mainClass) {
        launchIfVisible(context, mainClass);
    }

    public static int getInfectionScreenLayout() {
        return LayoutRes.infection_found_screen;
    }

    /**
     * Returns true only when a running process is at foreground importance with
     * importanceReasonCode 0 and lists this package in pkgList. A missing service, a null process
     * list or an empty process list all give false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                    .getRunningAppProcesses();
            if (procInfos != null && !procInfos.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && procInfo.importanceReasonCode == 0) {
                        for (String processName : procInfo.pkgList) {
                            if (processName.equals(context.getPackageName())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void launchIfVisible(Context context,
                                        Class<? extends Activity> mainClass) {
        // If the app is already in the foreground, or the user turned the infection screen off,
        // nothing is started.
        if (!isAppInForeground(context)
                && EndConsumerGuiStorage.SHOW_VIRUS_INFECTION.get()) {
            Intent intent = new Intent(context, mainClass);
            // NEW_TASK is required because the context may not be an activity, for example when
            // called from a scan listener.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public String getMessage() {
        return message;
    }

    public void showContent() {
        // Keeps the soft keyboard hidden while the screen is shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Button forwardButton = (Button) activity.findViewById(ResourceIds.infection_found_forward);
        forwardButton.setText(buttonText);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forward = new Intent(activity, forwardActivity);
                // The activity finishes after starting the forward activity, so Back does not
                // return to this screen.
                activity.startActivity(forward);
                activity.finish();
            }
        });
        // Scan events are received from this point until hideContent unregisters the listener.
        scanListener.register();
    }

    public void hideContent() {
        scanListener.unregister();
    }

    @Override
    public void onScanStarted(ScanEvent event) {
    }

    @Override
    public void onScanProgress(ScanEvent event) {
    }

    @Override
    public void onScanCompleted(ScanEvent event) {
    }

    @Override
    public void onInfectionFound(ScanEvent event) {
    }

    @Override
    public void onInfectionRemoved(ScanEvent event) {
        // Closes the screen only when no infections remain. For example, with two infections,
        // removing one leaves a count of 1 and the screen stays open.
        if (MalwareDetectionManager.getInfectionCount() == 0) {
            activity.finish();
        }
    }

    @Override
    public void onIgnoreListModified(ScanEvent event) {
    }

    /**
     * Listens for infections and starts the given activity when one is found.
     */
    public static final class InfectionNotifier implements ScreenPresenter.ScanListener {

        public final Context context;
        public final Class<? extends Activity> forwardActivity;
        public final ScreenPresenter scanListener = new ScreenPresenter(this);

        public InfectionNotifier(Context context, Class<? extends Activity> forwardActivity) {
            this.context = context;
            this.forwardActivity = forwardActivity;
        }

        /**
         * Creates a notifier and registers it. No reference to it is returned, so the shown code
         * has no way to unregister it.
         */
        public static void start(Context context, Class<? extends Activity> forwardActivity) {
            new InfectionNotifier(context, forwardActivity).scanListener.register();
        }

        @Override
        public void onScanStarted(ScanEvent event) {
        }

        @Override
        public void onScanProgress(ScanEvent event) {
        }

        @Override
        public void onScanCompleted(ScanEvent event) {
        }

        @Override
        public void onInfectionFound(ScanEvent event) {
            // Reaches the activity launch through launchIfVisible, so the foreground and setting
            // checks apply here too.
            InfectionFoundScreen2.startInfectionScreen(context, this.forwardActivity);
        }

        @Override
        public void onInfectionRemoved(ScanEvent event) {
        }

        @Override
        public void onIgnoreListModified(ScanEvent event) {
        }

    }
}
