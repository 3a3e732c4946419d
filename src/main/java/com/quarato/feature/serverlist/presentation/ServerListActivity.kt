/*
 * Hosts the server list screen: a toolbar, a three-page ViewPager2 with custom tab views, and a
 * ServerListViewModel (held as analytics) that receives input as messages through Tea.dispatch.
 * State returns from analytics.feature.getState() as LiveData into appState. There, one-shot
 * navigation events go to either the activity router or the nested NavHostFragment router, then
 * the loading view, pager page and nav host visibility are rendered. Router results of type
 * FeatureEvent are consumed under this class's canonical name and forwarded as EventReceived.
 * Toolbar up and system back both end in handleBackTap, and setupViews fixes the order of all
 * setup calls.
 */
package com.quarato.feature.serverlist.presentation

import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.java.KoinJavaComponent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quarato.base.navigation.android.fragment.NavHostFragment
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.serverlist.presentation.tab.ServerListTabFragment
import databinding.ActivityServerListBinding
import databinding.ItemServerTabBinding
import app.ads.InterstitialAdSlot as FeatureEvent
import io.EventReceived
import message.BackMessage
import message.InitMessage
import message.LoadMessage
import message.ObserveMessage
import message.ServerListMessage
import message.StartMessage
import model.ServerListState
import model.ServerTabType
import mvi.Actions
import app.events5.Consumer as Event
import mvi.Tea
import app.router.RequestHolder as NavCommand
import app.router.Router
import app.advertising.AdScreenEvent as EventPayload
import navigation.host.FragmentNavHost as ActivityNavigator
import navigation.host.CongratulationView as RouterOwner
import ui.ViewVisibility
import viewmodel.PagerSync
import viewmodel.ServerListViewModel

/**
 * Screen that lists the servers in Free, VIP and History tabs.
 */
open class ServerListActivity :
    BaseBindingActivity<ActivityServerListBinding>(),
    RouterOwner {

    override fun getBindingInflater(): (LayoutInflater) -> ActivityServerListBinding = ActivityServerListBinding::inflate

    /**
     * Read-through getter, so each access calls getBinding() instead of holding its own reference.
     */
    private val binding: ActivityServerListBinding get() = getBinding()

    //region View refs

    private lateinit var pagerAdapter: FragmentStateAdapter

    /** Binding of the tab view that was styled last */
    internal lateinit var tabItemBinding: ItemServerTabBinding
    /**
     * Set only in setupToolbar; route dereferences it with !!, so a host navigation event requires
     * the fragment to have been found.
     */
    private var navHostFragment: NavHostFragment? = null

    //endregion

    private val analytics: ServerListViewModel by viewModel()

    /**
     * Koin inject is lazy, so the router is built on first access (in observeViewModels) with the
     * ActivityNavigator from createRouterProvider.
     */
    override val router: Router by KoinJavaComponent.inject(Router::class.java, null) { createRouterProvider() }

    //region Lifecycle ------------------------------------------------------

    override fun setupViews() {
        setupToolbar()
        // Init and Observe are dispatched before Load and Start, and before any observer is
        // registered.
        dispatchInitActions()
        // Observers are registered before LoadMessage and StartMessage are dispatched.
        observeViewModels()
        dispatchInitialAction()
        dispatchStartAction()
        // Tabs and pager adapter are set up after the messages are dispatched;
        // registerBackCallback runs last.
        setupTabs()
        registerBackCallback()
    }

    //endregion

    //region MVI wiring -----------------------------------------------------

    private fun observeViewModels() {
        router.getResult(FeatureEvent::class, "").asLiveData().observe(this) { feature -> observeFeature(feature) }
        // The state stream must emit ServerListState, because the cast throws on any other type.
        analytics.feature.getState().asLiveData().observe(this) { state -> appState(state as ServerListState) }
    }

    /**
     * Both navigation events are consumed before loading, page and visibility are rendered on each
     * state.
     */
    private fun appState(state: ServerListState) {
        // 1. Navigation handled by the activity router
        state.navigation.activityEvent.consume(Unit) { command: NavCommand -> navigate(command) }

        // 2. Navigation handled by the nested nav host
        state.navigation.hostEvent.consume(Unit) { command: NavCommand -> route(command) }

        // 3. Loading state
        loadingState(state.isLoading)

        // 4. Selected page
        PagerSync.sync(binding.viewPager, state.page)

        // 5. Nav host visibility
        setHeaderVisible(state.isContentVisible)
    }

    //endregion

    //region View Setup ───────────────────────────────────────────────────

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // tvTitle shows the title, so the action bar's own title is turned off below while the up
        // arrow stays.
        binding.toolbarLayout.tvTitle.text = getString(2132018815)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Toolbar up goes through the same handleBackTap as the system back callback.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onNavigationClicked(it) }
        // The cast is nullable, so a missing fragment leaves null. The same id is the view toggled
        // by setHeaderVisible.
        navHostFragment = supportFragmentManager.findFragmentById(2131427507) as NavHostFragment?
    }

    private fun setupTabs() {
        // Logged each time setupTabs runs, so each time setupViews runs.
        analytics.trackEvent("server_list_screen_appears")

        pagerAdapter = object : FragmentStateAdapter(this) {
            // Position 1 maps to VIP, 2 to HISTORY, and 0 or any other value to FREE. Titles use
            // the same string ids as tabTitles.
            override fun createFragment(i: Int): Fragment = when (i) {
                1 -> ServerListTabFragment.newInstance(ServerTabType.VIP, getString(2132017213))
                2 -> ServerListTabFragment.newInstance(ServerTabType.HISTORY, getString(2132018972))
                else -> ServerListTabFragment.newInstance(ServerTabType.FREE, getString(2132017211))
            }
            override fun getItemCount() = 3
        }
        binding.viewPager.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every tab fragment alive off screen.
        binding.viewPager.offscreenPageLimit = 3

        // Index order must match createFragment: 0 free, 1 VIP, 2 history.
        val tabTitles = arrayOf(
            getString(2132017211),
            getString(2132017213), // VIP
            getString(2132018972)
        )
        // A 0 entry means no icon, and bindTab hides the icon view; only position 1 shows one, the
        // same resource onTabUnselected restores.
        val icons = intArrayOf(0, 2131231637, 0)

        // Removes the pressed/ripple state of the tabs
        binding.tabLayout.tabRippleColor = null

        // Called once per adapter position on attach; titles and icons are indexed by that
        // position, so their sizes must cover getItemCount.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTab(tabTitles, icons, tab, position)
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // ViewPager2 fires this for any page change, including swipes, not only tab taps.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> analytics.trackEvent("user_tap_free_tab_at_server_list")
                    1 -> analytics.trackEvent("user_tap_vip_tab_at_server_list")
                    2 -> analytics.trackEvent("user_tap_history_tab_at_server_list")
                }
            }
            override fun onPageScrolled(position: Int, offset: Float, offsetPx: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled.
                tab.customView?.let { customView ->
                    tabItemBinding = ItemServerTabBinding.bind(customView)
                    // The VIP tab is found by comparing its title text with the VIP string; every
                    // other tab gets the shared selected background and color.
                    if (tabItemBinding.tvTitle.text.toString() == getString(2132017213)) { // VIP
                        tabItemBinding.root.setBackgroundResource(2131232083)
                        tabItemBinding.tvTitle.setTextColor(ContextCompat.getColor(this@ServerListActivity, 2131101043))
                    } else {
                        tabItemBinding.root.setBackgroundResource(2131232160)
                        tabItemBinding.tvTitle.setTextColor(ContextCompat.getColor(this@ServerListActivity, 2131100732))
                    }
                    // Only tabs whose icon is visible (position 1 here) swap to the selected icon.
                    if (tabItemBinding.ivIcon.visibility == View.VISIBLE) {
                        tabItemBinding.ivIcon.setImageResource(2131231340)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let { customView ->
                    tabItemBinding = ItemServerTabBinding.bind(customView)
                    // Resource 0 clears the background set on selection.
                    tabItemBinding.root.setBackgroundResource(0)
                    tabItemBinding.tvTitle.setTextColor(ContextCompat.getColor(this@ServerListActivity, 2131101104))
                    if (tabItemBinding.ivIcon.visibility == View.VISIBLE) {
                        tabItemBinding.ivIcon.setImageResource(2131231637)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Select the first tab so the selected styling is applied to it
        if (binding.tabLayout.getTabAt(0) != null) {
            // The mediator normally selects tab 0 before this listener exists, so select() can end
            // up in onTabReselected, which does nothing. The next lines therefore apply the
            // non-VIP selected background and color directly.
            val initialTab = binding.tabLayout.getTabAt(0)!!
            initialTab.select()
            initialTab.customView!!.findViewById<View>(2131427795).setBackgroundResource(2131232160)
            tabItemBinding = ItemServerTabBinding.bind(initialTab.customView!!)
            tabItemBinding.tvTitle.setTextColor(ContextCompat.getColor(this, 2131100732))
        }
    }

    private fun bindTab(
        tabTitles: Array<String>,
        icons: IntArray,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // A fresh binding is inflated per tab, so tabItemBinding ends up pointing at the last tab
        // bound until a listener rebinds it.
        tabItemBinding = ItemServerTabBinding.inflate(LayoutInflater.from(this))
        val tabLayoutBinding = tabItemBinding.root
        tabItemBinding.tvTitle.text = tabTitles[position]
        val icon = icons[position]
        if (icon != 0) {
            tabItemBinding.ivIcon.setImageResource(icon)
            tabItemBinding.ivIcon.visibility = View.VISIBLE
        } else {
            tabItemBinding.ivIcon.visibility = View.GONE
        }
        // The selection listeners later rebind to this custom view through
        // ItemServerTabBinding.bind.
        tab.setCustomView(tabLayoutBinding)
    }

    //endregion

    //region Router WIRING ──────────────────────────────────────────────────────

    private fun onNavigationClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        handleBackTap()
    }

    /** Parameters for the router: an activity-bound navigator. */
    private fun createRouterProvider(): ParametersHolder = ParametersHolder(
        mutableListOf(ActivityNavigator(this)),
        null
    )

    /**
     * Consumes an event delivered through the router results once,
     * keyed by this activity's class name.
     */
    private fun observeFeature(feature: Any?) {
        @Suppress("UNCHECKED_CAST")
        val event = feature as Event<EventPayload>
        // The generic cast is unchecked, so a payload of another type only fails when
        // handleFeatureEvent receives it.
        event.consume(ServerListActivity::class.java.canonicalName) { featureEvent ->
            handleFeatureEvent(featureEvent)
        }
    }

    private fun handleFeatureEvent(featureEvent: EventPayload) {
        // Wraps the payload in EventReceived and hands it to the view model as a message.
        Tea.dispatch(analytics, EventReceived(featureEvent))
    }

    private fun navigate(command: NavCommand) {
        router.navigate(command)
    }

    private fun route(command: NavCommand) {
        // Needs navHostFragment from setupToolbar; a null value throws here.
        navHostFragment!!.router.navigate(command)
    }

    //endregion

    //region Rendering ───────────────────────────────────────────────────────
    private fun setHeaderVisible(visible: Boolean) {
        // Same id as the NavHostFragment container, driven by state.isContentVisible.
        ViewVisibility.setVisible(findViewById<View>(2131427507), visible)
    }

    private fun loadingState(visible: Boolean) {
        ViewVisibility.setVisible(findViewById<View>(2131428508), visible)
    }

    fun handleBackTap() {
        analytics.trackEvent("user_tap_back_button_at_server_list")
        // The activity never calls finish here. Leaving the screen depends on the BackMessage
        // handling.
        Tea.dispatch(analytics, Actions.single(BackMessage))
    }

    fun registerBackCallback() {
        // Created enabled and never disabled, so while this activity is active it takes every
        // system back press.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackTap()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun dispatchInitActions() {
        // One batch, with InitMessage before ObserveMessage.
        Tea.dispatch(analytics, Actions.batch(listOf<ServerListMessage>(InitMessage, ObserveMessage)))
    }

    private fun dispatchInitialAction() {
        Tea.dispatch(analytics, Actions.single(LoadMessage))
    }

    private fun dispatchStartAction() {
        Tea.dispatch(analytics, Actions.single(StartMessage))
    }

    //endregion
}
