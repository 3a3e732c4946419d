/*
 * Shows log pages in a ViewPager with tabs, one LogFragment per title, and the tab index is passed
 * to LogFragment.newInstance. The toolbar's back arrow finishes the activity. On opening, the
 * pager moves to the second tab when the current connection profile's VPN type is "ikev2", and
 * otherwise it stays on the first tab.
 */
package com.free.allconnect.logger;

import pager.FragmentTabAdapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ConnectionManager;
import app.Ids;
import app.Layouts;
import common.BaseActivity;
import log.LogFragment;

import com.google.android.material.tabs.TabLayout;

public class LoggerActivity extends BaseActivity {
    /**
     * Order matters: each position is the index passed to LogFragment.newInstance, and
     * setCurrentItem(1) relies on "IKE" being at index 1.
     */
    private final String[] tabTitles = new String[]{
        "Open",
        "IKE",
        "SuperProto",
    };

    public LoggerActivity() {
        super(Layouts.activityLogger);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.r(true);
            actionBar.s(true);
        }
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        TabLayout tabLayout = findViewById(Ids.tabLayout);
        ViewPager viewPager = findViewById(Ids.viewPager);
        viewPager.setAdapter(new LogPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // TextUtils.equals returns false for a null type, so any other or missing type leaves the
        // pager on tab 0.
        String vpnType = ConnectionManager.getInstance().getCurrentProfile().getVpnType();
        if (TextUtils.equals("ikev2", vpnType)) {
            viewPager.setCurrentItem(1);
        }
    }

    private class LogPagerAdapter extends FragmentTabAdapter {

        public LogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so adding a title adds a page.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            return LogFragment.newInstance(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
