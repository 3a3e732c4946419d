/*
 * Hosts the server list screen: a three-tab pager of recommended, free and history fragments, plus
 * a nav host fragment, all driven by a ServerListViewModel through messages. In onCreate the
 * activity starts observing two streams: ad results from its navigator and the view model's state.
 * Each state is split into activity-level and host-level navigation commands, which go to
 * different navigators. initViews locates the views, reads the interstitial ad id, sends
 * LoadServersCmd and builds the tabs. Closing goes through the view model as CloseScreenCmd rather
 * than finishing directly, and a long press on the toolbar turns on a readout of load and ping
 * timings that is refreshed on each PingFinishedEvent.
 */
package com.quarato.feature.serverlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.viewpager.widget.ViewPager

import com.free.allconnect.ConnectManager
import com.free.allconnect.base.BaseConnectionActivity
import com.free.allconnect.event.PingFinishedEvent
import com.free.base.helper.util.PrefsHelper
import com.free.vpn.config.ScreenCloser
import com.free.vpn.config.fragment.FreeServersFragment
import com.free.vpn.config.fragment.HistoryFragment
import com.free.vpn.config.fragment.RecommendedServersFragment
import com.free.vpn.config.viewmodel.ServerListViewModel
import com.ironsource.adapters.facebook.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.logger.Logger
import com.quarato.base.arch.tea.CmdMsg
import com.quarato.base.arch.tea.ConsumableEvent
import com.quarato.base.arch.tea.MessageReceivers
import com.quarato.base.navigation.NavigationCommand
import com.quarato.base.navigation.Navigator
import com.quarato.base.navigation.android.ActivityNavigationTarget
import com.quarato.base.navigation.android.NavigatorProvider
import com.quarato.base.navigation.android.fragment.NavHostFragment
import com.quarato.base.utils.time.TimeUtils
import com.quarato.feature.advertising.domain.entity.AdResult
import com.quarato.feature.advertising.domain.navigation.AdDestination
import com.quarato.feature.serverlist.domain.entity.ServerListState
import com.quarato.feature.serverlist.domain.tea.cmd.CloseScreenCmd
import com.quarato.feature.serverlist.domain.tea.cmd.LoadServersCmd
import com.quarato.feature.serverlist.domain.tea.msg.AdResultMsg

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ServerListTabActivity :
    BaseConnectionActivity(2131558445),
    ScreenCloser,
    NavigatorProvider {

    private lateinit var pagerAdapter: FragmentPagerItemAdapter
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var viewPager: ViewPager
    private lateinit var toolbar: Toolbar
    private val viewModel: ServerListViewModel by viewModel()
    /**
     * Starts false and is only ever set to true, by the toolbar long press; once on, the readout
     * stays on for the life of this activity.
     */
    private var refreshOnPing = false
    /**
     * Stays null when the launching intent carries no such extra; whatever value it holds is
     * attached to every AdResultMsg.
     */
    private var interstitialAdId: String? = null

    /**
     * Koin builds this on first access with an ActivityNavigationTarget wrapping this activity;
     * the first use is in onCreate, when ad results are requested.
     */
    private val navigator: Navigator by inject {
        createNavParams()
    }

    private fun navigate(command: NavigationCommand) {
        navigator.navigate(command)
    }

    /**
     * Sends the command to the nav host fragment's own navigator, so the destination opens inside
     * that fragment rather than at activity level; it needs initViews to have assigned
     * navHostFragment first.
     */
    private fun navigateInHost(request: NavigationCommand) {
        navHostFragment.provideNavigator().navigate(request)
    }

    override fun provideNavigator(): Navigator = navigator

    override fun initViews() {
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.r(true)
            supportActionBar!!.s(true)
        }

        // Back navigation is routed through closeScreen, so the view model decides how the screen
        // is closed.
        toolbar.setNavigationOnClickListener {
            closeScreen()
        }
        toolbar.setOnLongClickListener {
            refreshOnPing = true
            updateToolbarInfo()
            // Returning false leaves the long click unconsumed.
            return@setOnLongClickListener false
        }

        interstitialAdId = intent.getStringExtra("key_extra_interstitial_ad_id")

        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_nav) as NavHostFragment

        dispatchLoadCommand()

        setupTabs()

        EventBus.getDefault().o(this)
    }

    /**
     * Every menu item reports itself as handled, not only the refresh item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_refresh -> {
                refreshCurrentTab()
            }
        }

        return true
    }

    private fun dispatchLoadCommand() {
        MessageReceivers.send(viewModel, CmdMsg.of(LoadServersCmd))
    }

    /**
     * Position 0 refreshes the recommended tab, and any other position refreshes the fragment at
     * index 1. This includes the history tab at 2, so refresh on that tab reloads the free servers
     * list. Any exception, such as a failed cast, is printed and swallowed.
     */
    private fun refreshCurrentTab() {
        val currentItemPos = viewPager.currentItem
        try {
            if (currentItemPos == 0) {
                (pagerAdapter.d(0) as RecommendedServersFragment).refresh()
            } else {
                (pagerAdapter.d(1) as FreeServersFragment).refresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refreshConnectionViews() {
    }

    // Only refreshes the toolbar once a long press on it has switched the info on.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PingFinishedEvent?) {
        if (refreshOnPing) {
            updateToolbarInfo()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ad results arrive as untyped events and are handed to observeAdEvents, which casts them.
        // Both observers here follow this activity's lifecycle.
        navigator.resultsOf(AdDestination::class).asLiveData()
            .observe(this, Observer { event -> observeAdEvents(event) })

        viewModel.store().state.asLiveData().observe(this, Observer { state ->
            bindState(state)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(2131623936, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().q(this)
    }

    private fun bindState(state: ServerListState) {
        // Activity commands go to the injected navigator, while host commands are sent to the nav
        // host fragment.
        state.navigationEvents().activityCommand().consume(Unit, ::navigate)
        state.navigationEvents().hostCommand().consume(Unit, ::navigateInHost)
    }

    /**
     * The title shows the stored load source. The subtitle joins the load time, formatted as
     * HH:mm:ss with an English locale, with the load and ping cost strings. For example, a load at
     * 12:03:45 costing 350 with a ping cost of 120 reads "12:03:45 l:350 p:120".
     */
    private fun updateToolbarInfo() {

        val loadSource =
            PrefsHelper.getInstance().getString("load_source")
        val loadTime = PrefsHelper.getInstance().getLong("load_time")
        val loadCostTime = PrefsHelper.getInstance().getString("load_cost_time")
        val pingCostTime = PrefsHelper.getInstance().getString("ping_cost_time")

        toolbar.title = loadSource


        var loadDate =
            TimeUtils.millisToString(loadTime, SimpleDateFormat("HH:mm:ss", Locale.ENGLISH))

        toolbar.subtitle = loadDate + " l:" + loadCostTime + " p:" + pingCostTime
    }


    private fun setupTabs() {

        // Tab order fixes the positions that refreshCurrentTab and the custom tab view rely on: 0
        // is recommended, 1 is free and 2 is history.
        val adapter: FragmentPagerItems =
            FragmentPagerItems.with(this)
                .add(
                    2131886132,
                    RecommendedServersFragment::class.java
                )
                .add(
                    2131886134,
                    FreeServersFragment::class.java
                )
                .add(
                    "History",
                    HistoryFragment::class.java
                )
                .create()

        pagerAdapter =
            FragmentPagerItemAdapter(
                supportFragmentManager,
                adapter
            )

        viewPager = findViewById(R.id.viewpager)
        viewPager.adapter = pagerAdapter
        val viewPagerTab: SmartTabLayout = findViewById(R.id.viewpagertab)
        // The tab view is built per position. Only position 1 gets a changed text colour, and the
        // history label is a literal string rather than a resource.
        viewPagerTab.setCustomTabView { parent, position, adapter ->
            val rootView: View =
                LayoutInflater.from(this).inflate(2131558526, parent, false)
            val textView: TextView = rootView.findViewById(R.id.title_tv)
            when (position) {
                0 -> {
                    textView.setText(2131886132)
                }
                1 -> {
                    textView.setText(2131886136)
                    textView.setTextColor(resources.getColor(2131099900))
                }
                2 -> {
                    textView.text = "History"
                }
            }
            rootView
        }
        viewPagerTab.setViewPager(viewPager)

        // ConnectManager is told the list is shown once the pager is wired to its tabs.
        ConnectManager.getInstance().onServerListShown()
        // The screen opens on the free servers tab, not the first tab.
        viewPager.currentItem = 1
    }

    private fun createNavParams() = parametersOf(ActivityNavigationTarget(this))

    override fun onConnectionStatusChanged() {
        Logger.c("connectionStatus = $connectionStatus")
    }

    /**
     * The ScreenCloser call is turned into a message, so the view model handles the close.
     */
    override fun closeScreen() {
        MessageReceivers.send(viewModel, CmdMsg.of(CloseScreenCmd))
    }

    /**
     * The result is paired with the interstitial ad id read at startup, which may be null.
     */
    private fun handleAdResult(result: AdResult) {
        MessageReceivers.send(viewModel, AdResultMsg(result, interstitialAdId))
    }

    // Forwards the result coming back from the ad screen to the view model.
    @Suppress("UNCHECKED_CAST")
    private fun observeAdEvents(event: Any?) {
        (event as ConsumableEvent<AdResult>).consume(Unit, ::handleAdResult)
    }
}
