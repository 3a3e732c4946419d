/*
 * Shows a toolbar whose back arrow finishes the activity, above a tabbed pager of log pages. Tab
 * titles come from a fixed array, and each page's fragment comes from LoggerFragmentFactory by its
 * position. setupViews hands a LoggerPagerAdapter to the ViewPager and then links the TabLayout to
 * it, so tabs, titles and pages all follow the same array order.
 */
package com.free.allconnect.logger.presentation.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding3.TabsBinding;

import com.google.android.material.tabs.TabLayout;
import com.quarato.base.uikit.activity.BaseBindingActivity;

import loggerui.LoggerFragmentFactory;
import kotlin.jvm.functions.Function1;
import res.Ids;

public class LoggerActivity extends BaseBindingActivity<TabsBinding> {

   /**
    * Order matters here: index i is both the tab's title and the position passed to
    * LoggerFragmentFactory.create, so reordering or adding entries changes which fragment each tab
    * shows.
    */
   private final String[] tabTitles = new String[]{
           "All",
           "Open",
           "IKE",
           "SuperProto"
   };

   private void onBackClicked(View view) {
      finish();
   }

   @Override
   public Function1<LayoutInflater, TabsBinding> getBindingInflater() {
      return TabsBinding::inflate;
   }

   @Override
   public void setupViews() {
      Toolbar toolbar = findViewById(Ids.toolbar);
      setSupportActionBar(toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
      }

      toolbar.setNavigationOnClickListener(this::onBackClicked);

      TabLayout tabs = findViewById(Ids.tabLayout);
      ViewPager viewPager = findViewById(Ids.viewPager);

      LoggerPagerAdapter pagerAdapter = new LoggerPagerAdapter(this.getSupportFragmentManager());

      viewPager.setAdapter(pagerAdapter);
      // This must come after setAdapter, because setupWithViewPager builds one tab per page from
      // the adapter the pager already holds and titles each tab through getPageTitle.
      tabs.setupWithViewPager(viewPager);
   }

   private class LoggerPagerAdapter extends FragmentPagerAdapter {
      public LoggerPagerAdapter(FragmentManager fragmentManager) {
         super(fragmentManager);
      }

      @Override
      public int getCount() {
         return LoggerActivity.this.tabTitles.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return LoggerActivity.this.tabTitles[position];
      }

      @Override
      public Fragment getItem(int position) {
         return LoggerFragmentFactory.create(position);
      }
   }
}
