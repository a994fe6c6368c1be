/*
 * A sub-menu fragment with two tabs, apps and permissions, each backed by a child fragment in a
 * ViewPager. onScreenSetup logs an analytics event, sets the title and, on first setup, builds the
 * tabs and links them to the pager in both directions. Swiping moves the tab indicator through
 * TabLayoutOnPageChangeListener, and tapping a tab moves the pager. The safety status for this
 * menu comes from SafetyStatusCalculator.
 */
package com.telnolin.android.endconsumerappcomponents.privacycontrol;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;

import unnamed.AppPrivacyFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MenuConfig;
import unnamed.PermissionPrivacyFragment;
import unnamed.SafetyStatusCalculator;
import unnamed.StringResourceIds;

public final class PrivacyControlScreen extends TorrilixSubMenuFragment
{

    @Override
    public MenuConfig getSafetyStatus()
    {
        return SafetyStatusCalculator.privacyControlStatus(getActivity());
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.privacy_control_screen;
    }

    @Override
    public void onScreenSetup() {

        if (getContext() != null){
            // The event is skipped when the fragment is not attached to a context.
            FirebaseAnalytics.getInstance(getContext()).logEvent("PrivacyControl_screen_init", null);
        }

        final TabLayout tabLayout = (TabLayout) findViewById(IdResources.tab_layout);
        setTitleResourceAndUpdate(StringResourceIds.main_menu_privacy_control);

        // If we already have tabs don't add them again
        if (tabLayout.getTabCount() == 0)
        {
            TabLayout.Tab privacyAppsTab = tabLayout.newTab();
            privacyAppsTab.setText(getString(StringResourceIds.apps));
            tabLayout.addTab(privacyAppsTab);

            TabLayout.Tab privacyPermissionsTab = tabLayout.newTab();
            privacyPermissionsTab.setText(getString(StringResourceIds.permissions_title));
            tabLayout.addTab(privacyPermissionsTab);

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            final ViewPager pager = (ViewPager) findViewById(IdResources.pager);
            // The page count is read after both tabs are added, so it is 2 here, matching the two
            // pages getItem builds. The child fragment manager ties the page fragments to this
            // fragment.
            final PrivacyControlPagerAdapter adapter = new PrivacyControlPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {
                    // Not used
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    pager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {
                    // Not used
                }
            });
            // Starts on the apps tab at position 0.
            pager.setCurrentItem(0);
        }
    }

    /**
     * Maps pager positions to newly created page fragments: 0 gives the app privacy page and 1 the
     * permission privacy page.
     */
    public static class PrivacyControlPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Taken from the tab count at construction; getItem has pages only for positions 0 and 1.
         */
        public int pageCount;

        public PrivacyControlPagerAdapter(FragmentManager fm, int pageCount)
        {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the fragment manager.
            switch (position) {
                case 0:
                    return new AppPrivacyFragment();
                case 1:
                    return new PermissionPrivacyFragment();
                default:
                    return null;
            }
        }
    }
}
