/*
 * Fragment for the app-blocking menu entry: two tabs with a pager listing non-system and system
 * apps, plus a setup area for choosing a password. refreshState runs on every resume and whenever
 * usage access is reported missing or denied. It weighs permissions, whether blocking is enabled
 * and whether a general password exists to decide which of the setup area and the app list is
 * visible, and it may request permissions or open AppBlockingPasswordDialog. The set-password
 * button ends in applyNewPassword, which stores the passwords and activates blocking.
 */
package com.telnolin.android.endconsumerappcomponents.appblocking;

import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telnolin.android.appblocking.TorrilixAppLaunchDetector;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;

import unnamed.LayoutResources;
import unnamed.AdminPermissionCallback;
import unnamed.ApplicationStateHelper;
import unnamed.StringResourceIds;
import unnamed.SettingsChecker;
import unnamed.FragmentCallbacks;
import unnamed.AdminPasswordCheck;
import unnamed.AppBlockingActivator;
import unnamed.PermissionsChecker;
import unnamed.NonSystemAppsFragment;
import unnamed.DialogHelper;
import unnamed.SystemAppsFragment;
import unnamed.PasswordSmsSender;
import unnamed.IdResources;

public class AppBlockingScreen extends TorrilixSubMenuFragment implements TorrilixAppLaunchDetector.AppLaunchListener, FragmentCallbacks {

    @Override
    public int getLayoutId() {
        return LayoutResources.app_blocking_screen;
    }

    @Override
    public void onScreenSetup() {
        final TabLayout tabsApps = (TabLayout) findViewById(IdResources.tab_layout_app_block);
        setTitleResourceAndUpdate(StringResourceIds.main_menu_app_block);

        // The tab count guard stops the two tabs and a fresh adapter from being added again when
        // the screen is set up on a layout that already has them.
        if (tabsApps.getTabCount() == 0) {
            final TabLayout.Tab tab1 = tabsApps.newTab();
            tab1.setText(getString(StringResourceIds.non_system_apps));
            tabsApps.addTab(tab1);
            final TabLayout.Tab tab2 = tabsApps.newTab();
            tab2.setText(getString(StringResourceIds.system_apps));
            tabsApps.addTab(tab2);

            tabsApps.setTabGravity(TabLayout.GRAVITY_FILL);
            tabsApps.setTabMode(TabLayout.MODE_FIXED);

            final ViewPager viewPagerApps = (ViewPager) findViewById(IdResources.pager_app_block);;
            // The page count is taken from the tabs just added, so the pager has two pages,
            // matching the cases in getItem.
            viewPagerApps.setAdapter(new AppBlockingPagerAdapter(getChildFragmentManager(), tabsApps.getTabCount()));
            // These two listeners keep pager and tabs in step both ways: swiping selects the tab,
            // and tapping a tab moves the pager.
            viewPagerApps.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsApps));

            tabsApps.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPagerApps.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });

            viewPagerApps.setCurrentItem(0);

        }
    }

    /**
     * Launch events need no reaction on this screen; only the usage-access callbacks below trigger
     * a refresh.
     */
    @Override
    public void onAppLaunched(String packageName) {}
    @Override
    public void onUsageAccessMissing() {
        refreshState();
    }

    @Override
    public void onUsageAccessDenied() {
        refreshState();
    }

    /**
     * Builds one page per tab position: 0 gives non-system apps and 1 gives system apps. Positions
     * past 1 yield null, so pageCount must not exceed 2.
     */
    public static class AppBlockingPagerAdapter extends FragmentPagerAdapter
	{
		public int pageCount;

		public AppBlockingPagerAdapter(FragmentManager fragmentManager, int pageCount) {
			// Behavior flag 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
			// only the visible page reaches the resumed state.
			super(fragmentManager, 1);
			this.pageCount = pageCount;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new NonSystemAppsFragment();
			case 1:
				return new SystemAppsFragment();
			default:
				return null;
			}
		}
	}

    public final void clearPasswordFields() {
        getPasswordConfirmField().getText().clear();
        getPasswordField().getText().clear();
    }

    public final void applyNewPassword() {
        // Nothing is stored or activated unless the admin password check passes; the callback is
        // given this fragment.
        if (AdminPasswordCheck.verifyPassword(getActivity(), new AdminPermissionCallback(this))) {
            SettingsChecker.setAppBlockingPassword(getEnteredPassword(), getContext());
            // Two passwords are saved: the trimmed field text as the app-blocking password, and
            // the value read by AdminPasswordCheck as the general password.
            ApplicationStateHelper.savePassword(getActivity(), AdminPasswordCheck.readPassword(this));
            setViewsVisibility(false, true);
            // Only for theft protection type 1 is the user offered to send the entered password by
            // SMS. Activation below does not wait for this dialog.
            if(TorrilixApplication.getTypeOfTheftProtection() == 1){
                DialogHelper.showButtonDialog(getContext(),getString(StringResourceIds.send_password_and_pin),getString(StringResourceIds.send_password_and_pin_description_full),true,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new PasswordSmsSender(getContext()).sendPassword(getEnteredPassword());
                        dialog.dismiss();
                    }
                },getString(StringResourceIds.send_password_and_pin));
            }
            AppBlockingActivator.activate(getContext());
        }
    }
    public final View getAppsListView()
    {
        return findViewById(IdResources.apps_for_blocking);
    }
    public final EditText getPasswordField()
    {
        return (EditText) findViewById(IdResources.editTextPassword);
    }
    public final EditText getPasswordConfirmField()
    {
        return (EditText) findViewById(IdResources.editTextPassword2);
    }

    public final Button getSetPasswordButton()
    {
        return (Button) findViewById(IdResources.setAppBlockingPassword);
    }

    /**
     * Trimmed, so leading or trailing spaces typed by the user are not part of the stored
     * password.
     */
    public final String getEnteredPassword() {
        return getPasswordField().getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    // Wipes both typed passwords whenever the fragment's view is torn down.
    clearPasswordFields();
    }

    public final View getInitialSetupContainer()
    {
        return findViewById(IdResources.initialSetupContainer);
    }
	public final void refreshState() {
        // Branch order matters here. Missing permissions take precedence whenever blocking is on
        // or a general password exists, so the later branches in those states run only with all
        // permissions granted. For example, blocking enabled with permissions missing hides both
        // views and requests permissions instead of asking for the password.
        if (!PermissionsChecker.hasAllPermissions(getContext()) && (SettingsChecker.isAppBlockingEnabled(getContext()) || ApplicationStateHelper.isPasswordDefined(getContext()))) {
            //permissions missing
            setViewsVisibility(false,false);
            PermissionsChecker.requestPermissions(getContext());
        }
        else if (SettingsChecker.isAppBlockingEnabled(getContext())) {//user has password
            setViewsVisibility(false,true);
            // App blocking is already on, so the list is shown behind a dialog that checks the
            // existing app-blocking password.
            new AppBlockingPasswordDialog(getContext(), getMainScreen(),false).show();
        }
        else if(!ApplicationStateHelper.isPasswordDefined(getContext()))//general app block password missing
        {
            // No general password exists yet, so only the setup area is shown. Its button applies
            // the new password, or requests permissions if any are still lacking.
            setViewsVisibility(true,false);
            getSetPasswordButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionsChecker.hasAllPermissions(getContext())) {
                        applyNewPassword();
                    }
                    else {
                        PermissionsChecker.requestPermissions(getContext());
                    }
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getInitialSetupContainer().getWindowToken(), 0);
                }
            });
            // Parsed as (API 23+ and no overlay permission) or (API 21+ and no usage access).
            // Either gap makes the button ask for permissions instead of offering to enable
            // blocking.
            if(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getContext()) || Build.VERSION.SDK_INT >= 21 && !PermissionsChecker.hasUsageAccess(getContext())) {
                getSetPasswordButton().setText(StringResourceIds.grant_permissions);
            }
            else {
                getSetPasswordButton().setText(StringResourceIds.enable_app_block);
            }
        }
        else //user is not logged in, but starting app locking
        {
            // A general password exists but blocking is off. The dialog requires that password,
            // then stores it for app blocking and activates blocking.
            setViewsVisibility(false, true);
            new AppBlockingPasswordDialog(getContext(), getMainScreen(),true).show();
        }
    }

    public final void setAppsListVisible(boolean visible){
        getAppsListView().setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Every state in refreshState goes through here, so the setup area and the list visibility are
     * always set together.
     */
    public final void setViewsVisibility(boolean setUpVisible, boolean appsListVisible){
        setSetupContainerVisible(setUpVisible);
        setAppsListVisible(appsListVisible);
    }
    public final void setSetupContainerVisible(boolean visible){
        getInitialSetupContainer().setVisibility(visible?View.VISIBLE:View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }
}
