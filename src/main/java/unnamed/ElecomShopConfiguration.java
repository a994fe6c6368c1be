package unnamed;

import android.content.Context;

import com.telnolin.android.app.elecom.shop.ElecomShopUpgradeScreen;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.elecom.ElecomActivationCodeForwardTask;
import com.telnolin.android.elecom.ElecomGcmConnectionCheckTask;
import com.telnolin.android.elecom.ElecomManualRoamingCheckTask;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

/**
 * Configuration of the Elecom shop app: the shop's upgrade screen and the Elecom background tasks.
 */
public final class ElecomShopConfiguration extends AppConfiguration {

    public ElecomShopConfiguration(Context context) {
        super(context);
    }

    /**
     * Schedules the Elecom tasks: activation-code forward, GCM connection check and manual
     * roaming check. Delays are in milliseconds and staggered after the checks of onSetupFinished.
     */
    @Override
    public void initializeComponents() {
        Context appContext = TorrilixApplication.getAppContext();
        TaskScheduler.schedule(appContext, ElecomActivationCodeForwardTask.class, 10000L);
        TaskScheduler.schedule(appContext, ElecomGcmConnectionCheckTask.class, 45000L);
        TaskScheduler.schedule(appContext, ElecomManualRoamingCheckTask.class, 50000L);
    }

    @Override
    public BaseStatusProvider createStatusProvider() {
        return new ElecomStatusProvider();
    }

    /**
     * Status of the shop app: update checks are on and the upgrade goes to the shop's screen.
     */
    public static final class ElecomStatusProvider extends UpgradeStatusProvider {
        @Override
        public boolean isUpdateCheckEnabled() {
            return true;
        }

        @Override
        public Class<? extends TorrilixFragment> getUpgradeScreen() {
            return ElecomShopUpgradeScreen.class;
        }
    }
}
