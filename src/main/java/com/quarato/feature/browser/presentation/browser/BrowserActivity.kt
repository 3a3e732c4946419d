/*
 * Shows the browser's windows as pages of a pager backed by WindowsPagerAdapter, redrawing them
 * from each WindowsState the view model emits. setupViews first sets up insets (or a layout
 * listener), then creates the pager adapter, then starts observing, so the adapter exists before
 * the first state arrives. State is collected only while the activity is started, and one-shot
 * events in it are consumed to switch pages, show or hide the window list fragment, clear the
 * WebView cache or navigate through the router. Router results from ServerListScreen and
 * DialogTriggerScreen are passed to the view model or open HomeScreenDialog.
 */
package com.quarato.feature.browser.presentation.browser

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import browser.R
import com.quarato.base.uikit.activity.BaseBindingActivity
import databinding.BrowserActivityBrowserBinding
import app.browser.WindowsState
import app.browser.WindowsStateMapper as WindowsStateUtils
import app.rateus.entities.RatingEnabledScreen
import homescreen.HomeScreenDialog
import ph.setOnApplyInsets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.keyboard.KeyboardVisibilityDetector as GlobalLayoutListener
import app.router.ActionLogger as NavigateCommand
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig
import app.ui.serverlist.ServerListScreen
import app.mapping.ScreenStateMapper as SettingsStore
import app.session2.AdSessionController as DialogStore
import trigger.DialogTriggerScreen
import app.selrerel.ServerSelectionViewModel as BrowserViewModel
import app.ui.removeItemAnimator
import app.screen.WindowListFragment

internal class BrowserActivity : BaseBindingActivity<BrowserActivityBrowserBinding>(), PrivacyPolicyView {

    private val viewModel: BrowserViewModel by viewModel()
    private val settingsStore: SettingsStore by inject()
    private val dialogStore: DialogStore by inject()
    /**
     * Created on first use with synchronized lazy initialization, and given a RouterConfig bound
     * to this activity.
     */
    override val router: Router by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(
            RouterConfig(this@BrowserActivity)
        )
    }

    /**
     * Read in onCreate, setupEdgeToEdge and onDestroy, so the window mode, the listener setup and
     * its removal all follow the same branch.
     */
    private val legacyMode = false
    /**
     * Being lazy gives one instance, so removeLayoutListener detaches the same listener that
     * addLayoutListener attached.
     */
    private val layoutListener by lazy {
        GlobalLayoutListener(
            contentView(),
            viewModel
        )
    }
    override fun getBindingInflater(): (LayoutInflater) -> BrowserActivityBrowserBinding = BrowserActivityBrowserBinding::inflate

    private val binding: BrowserActivityBrowserBinding get() = getBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        when (legacyMode) {
            true -> window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            else -> WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setupViews() {
        setupEdgeToEdge()
        setupPager()
        observeState()
    }

    override fun onDestroy() {
        when (legacyMode) {
            true -> removeLayoutListener()
            else -> Unit
        }
        super.onDestroy()
    }

    // region Private Helpers
    private fun addLayoutListener() {
        contentView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun clearWebViewCache() {
        // A temporary WebView on the application context is enough here, since clearCache(true)
        // clears the app-wide WebView cache, disk files included.
        WebView(applicationContext).clearCache(true)
    }

    private fun contentView(): View {
        // Returns the first child of the activity's content frame.
        return (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
    }

    private fun hideWindowList() {
        // Pops the transaction that showWindowList added to the back stack.
        supportFragmentManager.popBackStack()
        binding.windowListContainer.visibility = View.GONE
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeState() {
        // Collection stops below STARTED and restarts on the next start, so rendering never runs
        // while the activity is stopped.
        lifecycleScope.launch {
            (viewModel.state as Flow<WindowsState>)
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(::renderState)
        }

        // The safe cast passes null for any result that is not a ServerPickState.
        router.getResult(ServerListScreen::class)
            .onEach { viewModel.onServerSelectionChanged(it as? ServerListScreen.ServerPickState) }
            .launchIn(lifecycleScope)

        router.getResult(DialogTriggerScreen::class)
            .onEach {
                // first() suspends until the store emits; only an exact true opens the dialog, and
                // null or false do nothing.
                val isShownDialog = dialogStore.open(RatingEnabledScreen.HOME_SCREEN_DIALOG).first() == true
                if (isShownDialog) {
                    router.navigate(NavigateCommand(HomeScreenDialog(true)))
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun removeLayoutListener() {
        contentView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun renderState(state: WindowsState) {
        // This cast throws if the adapter is not a WindowsPagerAdapter, so setupPager must run
        // before observeState.
        val adapter = binding.pager.adapter as WindowsPagerAdapter
        // A pending window selection is applied once the adapter holds the new windows.
        adapter.submitWindows(state.windows) {
            // The scheduled close is consumed only inside a switch, after the page is set; if
            // positionOf returns 2, page 2 is shown first and then onConfirm runs. Without a
            // switch event, the close event stays pending.
            state.switchWindowEvent.consume { id ->
                showWindow(WindowsStateUtils.positionOf(state, id))
                state.scheduledCloseEvent.consume { viewModel.onConfirm() }
            }
        }

        binding.overlay.apply {
            visibility = if (state.isWindowListDisplayed) View.VISIBLE else View.GONE
        }

        state.openWindowsListEvent.consume { showWindowList() }
        state.clearWebViewCache.consume { clearWebViewCache() }
        // The view model is told to dismiss before the fragment is popped and its container is
        // hidden.
        state.closeWindowsListEvent.consume {
            viewModel.onDismiss()
            hideWindowList()
        }
        state.navigate.consume { router.navigate(it) }
    }

    private fun setupEdgeToEdge() {
        if (legacyMode) addLayoutListener() else setupWindowInsets()
    }

    private fun setupPager() = with(binding.pager) {
        removeItemAnimator()
        // Swiping is disabled, so pages change only through showWindow.
        isUserInputEnabled = false
        adapter = WindowsPagerAdapter(this@BrowserActivity, settingsStore)
    }

    private fun setupWindowInsets() {
        binding.content.setOnApplyInsets { view, insets, _, _ ->
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content by the system bar insets, because the decor no longer fits system
            // windows.
            view.setPadding(
                navigationInsets.left,
                navigationInsets.top,
                navigationInsets.right,
                navigationInsets.bottom,
            )

            viewModel.onVisibilityChanged(insets.isVisible(WindowInsetsCompat.Type.ime()))
            // The insets are returned unconsumed, so child views still receive them.
            return@setOnApplyInsets insets
        }
    }

    private fun showWindow(position: Int) {
        // Jumps straight to the page with no smooth scroll.
        binding.pager.setCurrentItem(position, false)
    }

    private fun showWindowList() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.window_list_container, WindowListFragment.newInstance(), "WindowListFragment")
            .addToBackStack("WindowListFragment")
            .commit()
        binding.windowListContainer.visibility = View.VISIBLE
    }
    // endregion Private Helpers

    companion object
}
