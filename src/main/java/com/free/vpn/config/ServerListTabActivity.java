/*
 * Shows a toolbar, a three-tab server pager and a banner ad that falls back through an ordered
 * list of ad sources. initViews wires the toolbar, reads the close-ad flag from the launching
 * intent, builds the first AdView and then sets up the pager. A failed banner load advances
 * adSourceIndex and rebuilds the AdView, so sources are tried in list order until one loads or the
 * list runs out. Toolbar navigation goes through handleBack, which may hold off finishing until an
 * ad closes, and onDestroy releases the banner.
 */
package com.free.vpn.config;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.allconnect.event.PingFinishedEvent;
import com.free.vpn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import prefs.PrefsManager;

import logging.Logger;

import kotlin.Lazy;
import iu.m_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import navigation.BackPressable;

import servers.HistoryFragment;
import servers.ServerListFragment;
import servers.ServerTabFragment;

import viewmodel.AdStatsViewModel;

import settings.AppSettings;
import base.BaseActivity;
import util.DateUtils;
import admanager.AdManager;
import adevents.AdCallback;

public class ServerListTabActivity extends BaseActivity implements BackPressable {
    private Toolbar toolbar;
    private LinearLayout headerLayout;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private eg.b_2 pagerAdapter;
    /**
     * Set to true by a toolbar long press and never cleared here, so once set, every later
     * PingFinishedEvent refreshes the title.
     */
    private boolean pendingPingRefresh;
    /**
     * Read from the launch intent, where start() sets it to true; it is false when the extra is
     * absent.
     */
    private boolean showCloseAd;
    private AdView adView;
    private FrameLayout adContainer;
    private String adPlaceId = null;
    /**
     * Position in adSources of the source being tried; it starts at 0 and only grows, by one per
     * failed load.
     */
    private int adSourceIndex;
    List items = new ArrayList();
    private AdPlaceBean adPlace;
    private List<AdSourcesBean> adSources;
    private final Lazy<AdStatsViewModel> viewModel = kw.a_2.a(m_2.c(this), AdStatsViewModel.class);

    public ServerListTabActivity() {
        super(R.layout.main_activity);
        // The ad place is looked up once, at construction; if it is missing, adSources stays null
        // and loadAd returns early, so no banner is requested.
        adPlace = AdManager.getInstance().getAdPlace("vpn_server_list_banner");
        if (adPlace != null) {
            adSources = adPlace.getAdSources();
        }
    }

    private void loadAd() {
        if (adSources == null) {
            return;
        }
        // The source at the current index supplies the ad unit id for this AdView.
        adPlaceId = adSources.get(adSourceIndex).getAdPlaceID();
        adView.setAdUnitId(adPlaceId);
        // Old content is cleared and the fresh AdView is placed in the container before it is
        // sized and the request is sent.
        adView.removeAllViews();
        adContainer.removeAllViews();
        adContainer.addView(adView);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        // Banner spans the screen width in dp and keeps the 320x50 ratio
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        // For example, a 1080 px wide screen at density 2.625 gives 411 dp, and 411 * 50 / 320
        // truncates to a height of 64 dp.
        int adHeight = adWidth * 50 / 320;

        AdSize adSize = new AdSize(adWidth, adHeight);

        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Sets the close-ad extra, so leaving a screen opened this way goes through the vpn_msg ad.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ServerListTabActivity.class);
        intent.putExtra("key_extra_show_close_ad", true);
        activity.startActivity(intent);
    }


    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        headerLayout = findViewById(R.id.headerLayout);
        V(toolbar);
        if (N() != null) {
            N().r(true);
            N().s(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setOnLongClickListener(this::onToolbarLongClick);
        // Read here and consulted later by handleBack.
        showCloseAd = getIntent().getBooleanExtra("key_extra_show_close_ad", false);
        adContainer = findViewById(R.id.ad_container);
        // Runs after adContainer is found, because loadAd adds the new AdView to that container.
        initAdView();
        setupViewPager();
        hw.c_2.c().o(this);
    }

    /**
     * The title is the stored load source. The subtitle joins the stored load time, formatted as
     * HH:mm:ss, with the load and ping costs: a time of 14:05:09 gives "14:05:09 l:" followed by
     * the load cost, then " p:" and the ping cost.
     */
    private void updateTitle() {
        String source = PrefsManager.getInstance().getString("load_source");
        long loadTime = PrefsManager.getInstance().getLong("load_time");
        String loadTimeCost = PrefsManager.getInstance().getString("load_cost_time");
        String pingTimeCost = PrefsManager.getInstance().getString("ping_cost_time");
        toolbar.setTitle(source);
        toolbar.setSubtitle(DateUtils.format(loadTime,
                new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH))
                + " l:" + loadTimeCost + " p:" + pingTimeCost);
    }

    private void setupViewPager() {
        pagerAdapter = new eg.b_2(A(), eg.c_2.g(this)
                .a(R.string.tab_free_servers, ServerListFragment.class)
                .a(R.string.tab_all_servers, ServerTabFragment.class)
                .c("History", HistoryFragment.class)
                .d());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        final LayoutInflater inflater = LayoutInflater.from(this);
        getResources();
        // Tab views come from createTabView, which labels each tab by its position.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(inflater, container, position, adapter));
        tabLayout.setViewPager(viewPager);
        // Opens on the second tab when the setting asks for it; otherwise the pager keeps its
        // first page.
        if (AppSettings.getInstance().shouldSelectSecondTab()) {
            viewPager.setCurrentItem(1);
        }
    }

    private View createTabView(final LayoutInflater inflater, final ViewGroup container, int position, final PagerAdapter adapter) {
        View view = inflater.inflate(R.layout.custom_tab_item, container, false);
        TextView textView = view.findViewById(R.id.text);
        // The positions follow the order the fragments were added in setupViewPager. The second
        // tab also gets the premium text color, and any other position keeps the layout's default
        // text.
        switch (position) {
            case 0:
                textView.setText(R.string.tab_free_servers);
                break;
            case 1:
                textView.setText(R.string.tab_all_servers_label);
                textView.setTextColor(getResources().getColor(R.color.text_premium));
                break;
            case 2:
                textView.setText("History");
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Returning false leaves the long click unconsumed. The flag set here also makes later ping
     * results refresh the title.
     */
    private boolean onToolbarLongClick(View v) {
        pendingPingRefresh = true;
        updateTitle();
        return false;
    }

    private void initAdView() {
        // When the failure handler rebuilds the banner, the previous AdView is destroyed before it
        // is replaced.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                viewModel.getValue().reportAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failure is reported before any retry or hiding.
                viewModel.getValue().reportAdFailed();
                // The check runs before the increment, so the banner hides when the last source
                // in the list fails.
                if (adSources == null || adSourceIndex >= adSources.size() - 1) {
                    adView.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                }
                // With three sources, a failure at index 0 moves to index 1 and a new AdView loads
                // that source. A failure at index 2 hides the banner, moves to index 3 and stops
                // there.
                adSourceIndex++;
                if (adSources != null && adSourceIndex < adSources.size()) {
                    initAdView();
                }
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                viewModel.getValue().reportAdLoaded();
            }
        });
        loadAd();
    }

    @hw.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PingFinishedEvent event) {
        // Ping results update the title only after the toolbar has been long-pressed at least
        // once.
        if (pendingPingRefresh) {
            updateTitle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Runs after the AdView is destroyed, as the last step of teardown.
        hw.c_2.c().q(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.server_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, including items other than refresh.
        if (item.getItemId() == R.id.action_refresh) {
            refreshCurrentTab();
        }
        return true;
    }

    private void refreshCurrentTab() {
        int active = viewPager.getCurrentItem();
        // Any exception from the fragment lookup, cast or refresh is printed and swallowed, so a
        // failed refresh does not end the activity.
        try {
            if (active == 0) {
                final ServerListFragment fragment = (ServerListFragment) pagerAdapter.s(0);
                fragment.refreshServers();
            } else {
                final ServerTabFragment fragment = (ServerTabFragment) pagerAdapter.s(1);
                fragment.refreshServers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNavigationClick(View view) {
        handleBack();
    }

    @Override
    public void handleBack() {
        boolean finishNow = false;
        if (showCloseAd) {
            // showAd's result is negated. When it returns false, the screen finishes at once. When
            // it returns true, finishing waits for onAdClosed.
            finishNow
                    = !AdManager.getInstance().showAd("vpn_msg", new AdCallback() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            // Without the close-ad flag, back simply finishes the screen.
            finishNow = true;
        }
        if (finishNow) {
            finish(); // Activity default method
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause keep the banner in step with the activity lifecycle; adView is null
        // only if initViews has not run.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void logStatus() {
        Logger.debug("connectionStatus = " + connectionStatus);
    }

    @Override
    protected void onStatusUpdate() {

    }
}
