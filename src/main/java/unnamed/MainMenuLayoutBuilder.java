package unnamed;

import android.content.Context;
import android.view.View;

import com.telnolin.android.app.elecom.shop.ElecomInfoScreenShop;
import com.telnolin.android.app.elecom.shop.ElecomShopUpgradeScreen;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.elecom.ElecomEulaScreen;
import com.telnolin.android.elecom.ElecomLogsScreen;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.endconsumerappcomponents.appblocking.AppBlockingScreen;
import com.telnolin.android.endconsumerappcomponents.common.AntiVirusScreen;
import com.telnolin.android.endconsumerappcomponents.common.SettingsScreenWithMonitoringOptions;
import com.telnolin.android.endconsumerappcomponents.common.SystemSafetyStatusScreen;
import com.telnolin.android.endconsumerappcomponents.privacycontrol.PrivacyControlScreen;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorScreen;
import com.telnolin.android.endconsumerappcomponents.webfiltering.WebFilterScreen;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.owntheftprotection.TheftProtectionScreen;
import com.torrilix.mobile.security.elecom.shop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The dashboard of the app: the main menu layout with its seven tiles, the options menu, and the
 * screen each tile and menu item opens.
 */
public final class MainMenuLayoutBuilder extends BasicMainScreen.LayoutBuilder {

    public MainMenuLayoutBuilder(BasicMainScreen screen) {
        super(screen);
    }

    /** Creates a builder for each main screen. */
    public static final class Factory extends BasicMainScreen.LayoutBuilderFactory {
        @Override
        public BasicMainScreen.LayoutBuilder newLayoutBuilder(BasicMainScreen mainScreen) {
            return new MainMenuLayoutBuilder(mainScreen);
        }
    }

    @Override
    public Map<Integer, Class<? extends TorrilixFragment>> createFragmentMap() {
        Map<Integer, Class<? extends TorrilixFragment>> map = new HashMap<>();
        map.put(R.id.mainMenuSafetyStatus, SystemSafetyStatusScreen.class);
        map.put(R.id.mainMenuAntiVirus, AntiVirusScreen.class);
        map.put(R.id.mainMenuWebFilter, WebFilterScreen.class);
        // With app blocking the monitoring tile shows the app blocking state.
        map.put(R.id.mainMenuMonitoring, TorrilixApplication.hasAppBlocking() ? AppBlockingScreen.class : ElecomObservationScreen.class);
        map.put(R.id.mainMenuPrivacyControl, PrivacyControlScreen.class);
        map.put(R.id.mainMenuSecurityAdvisor, SecurityAdvisorScreen.class);
        map.put(R.id.mainMenuTheftProtection, TheftProtectionScreen.class);
        map.put(R.id.actionbarMenuInfo, ElecomInfoScreenShop.class);
        map.put(R.id.actionbarMenuLicenseAgreement, ElecomEulaScreen.class);
        map.put(R.id.actionbarMenuLogs, ElecomLogsScreen.class);
        map.put(R.id.actionbarMenuMonitoringSettings, ElecomObservationScreen.class);
        map.put(R.id.actionbarMenuSettings, SettingsScreenWithMonitoringOptions.class);
        map.put(R.id.actionbarMenuUpgrade, ElecomShopUpgradeScreen.class);
        return map;
    }

    @Override
    public int createLayoutId(Context context) {
        return R.layout.main_menu;
    }

    /** The options menu of the main screen. */
    @Override
    public int getLayoutResId() {
        return R.menu.main_screen_menu;
    }

    /**
     * Hides the tiles of the features this app variant has not.
     */
    @Override
    public void onSetup() {
        View theftProtection = getScreen().findViewById(R.id.mainMenuTheftProtection);
        if (theftProtection != null) {
            theftProtection.setVisibility(TorrilixApplication.hasTheftProtection() ? View.VISIBLE : View.GONE);
        }
        View webFilter = getScreen().findViewById(R.id.mainMenuWebFilter);
        if (webFilter != null) {
            webFilter.setVisibility(TorrilixEndConsumerApplication.isWebFilterSupported() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * MainScreen opens the other items itself; only the restart of the setup is left here.
     */
    @Override
    public boolean onMenuItemSelected(int itemId) {
        if (itemId == R.id.actionbarMenuRestartSetup) {
            SetupDefaults.confirmRestartSetup(getScreen());
            return true;
        }
        return false;
    }
}
