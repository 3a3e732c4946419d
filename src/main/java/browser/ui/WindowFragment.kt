/*
 * Hosts one browser window as a fragment: a search field, a grid of tabs and a WebView inside a
 * switcher, all driven by BrowserWindowViewModel. Listener callbacks and WebView callbacks push
 * user and page events into the view model. The view model answers through flows collected in
 * observeState, which render the toolbar, run one-shot requests, send web commands through
 * webController and feed bookmark lists to the grid. onViewCreated wires listeners, grid and
 * WebView before it starts collecting, so adapters and clients exist before the first emission
 * arrives.
 */
package browser.ui

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import app.actions3.HomeViewModel
import app.browser.FrameBuffer
import app.browser.TopBarState
import app.browser.WindowsState
import app.browser.WindowsStateFlags
import app.browser.WindowsStateMapper
import app.ui.BitmapConverter
import app.ui.canNavigateBack
import app.ui.captureThumbnail
import app.ui.clearToBlank
import app.ui.hasContent
import app.ui.isBlankPage
import app.ui.requestFocusThen
import app.ui.setTextIfChanged
import app.ui.BundleMaps
import app.ui.KeyboardUtils
import app.url.GridCalculator
import app.webview.ChromeClientListener
import app.webview.CustomViewChromeClient

import browser.R
import ui.binding.WebScreenBinding as BrowserFragmentWindowBinding

import viewbinding.viewBinding

import diff.TabsAdapter

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Must be built through newInstance, because onCreate calls requireArguments, which throws when no
 * arguments were set.
 */
class WindowFragment : Fragment(R.layout.browser_fragment_window) {
    /**
     * The callback objects declared as fields below read binding only when they are invoked, so
     * they can be constructed before any view exists but must not run after the view is gone.
     */
    private val binding by viewBinding(BrowserFragmentWindowBinding::bind)

    private val windowViewModel: BrowserWindowViewModel by viewModel()
    /**
     * Scoped to the activity, so this state is shared with whatever else in the activity uses
     * HomeViewModel, while windowViewModel belongs to this fragment alone.
     */
    private val bottomBarViewModel: HomeViewModel by activityViewModel()
    private val layoutHelper: GridCalculator by inject()

    private fun hideKeyboard() {
        // Clearing focus first triggers the focus listener, so onQueryChanged sees hasFocus false
        // before the keyboard is hidden.
        binding.searchField.clearFocus()
        KeyboardUtils.hideKeyboard(requireActivity(), binding.searchField, 0)
    }

    private fun showKeyboard() {
        // The keyboard is shown from the callback, so it targets the view handed back once focus
        // has been requested.
        binding.searchField.requestFocusThen { view ->
            KeyboardUtils.showKeyboard(requireActivity(), view, 0)
        }
    }

    private fun setupTabs() {
        val tabs = binding.recyclerView

        tabs.run {
            // The column count comes from the screen width at setup time and is not recomputed by
            // this class afterwards.
            layoutManager = GridLayoutManager(
                context,
                layoutHelper.cellCount(KeyboardUtils.getScreenWidth(requireActivity())),
            )
            itemAnimator = DefaultItemAnimator()
            // observeState casts this adapter to TabsAdapter, so replacing it with another adapter
            // type breaks the navigation collector.
            adapter = TabsAdapter { url -> windowViewModel.onBookmarkClicked(url) }
        }
    }


    private fun setupWebView() {
        val webView = binding.webView

        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient

        webView.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // Cached resources are used even when expired; the network is used only when nothing
            // is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            // Pinch zoom stays enabled while displayZoomControls false hides the on-screen zoom
            // buttons.
            builtInZoomControls = true
            displayZoomControls = false
        }
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
    }


    private fun observeState() {
        // Collected against the fragment lifecycle at RESUMED, so state is rendered only while
        // resumed and collection restarts on each resume.
        viewLifecycleOwner.lifecycleScope.launch {
            windowViewModel.stateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest(::updateGlobalState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // webController itself is the collector, so every event is dispatched to one of its
            // view operations.
            windowViewModel.eventFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest(webController)
        }


        viewLifecycleOwner.lifecycleScope.launch {
            bottomBarViewModel.stateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest(toolbarListener)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            windowViewModel.visibleFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { visible ->
                    binding.imageTop.visibility = if (visible) View.VISIBLE else View.GONE
                    binding.statusText.visibility = if (visible) View.VISIBLE else View.GONE
                }
        }

        // After each list is diffed and committed, posting defers the thumbnail capture until
        // after pending layout work, so every submitted list leads to one onNewWindow call.
        viewLifecycleOwner.lifecycleScope.launch {
            windowViewModel.navigationFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bookmarks ->
                    (binding.recyclerView.adapter as TabsAdapter).run {
                        submitList(bookmarks) {
                            binding.recyclerView.post {
                                setupLayoutListener()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Each call adds a fresh listener; repeated submissions therefore stack one capture per
     * submission.
     */
    private fun setupLayoutListener() {
        val contentLayout = binding.contentLayout

        contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var thumbnail: FrameBuffer
                // Removing itself before capturing keeps the listener one-shot, even if capturing
                // triggers another layout pass.
                contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                thumbnail = BitmapConverter.fromBitmap(captureThumbnail(binding.switcher))
                windowViewModel.onNewWindow(thumbnail)
            }
        })
    }

    private fun setupListeners() {
        binding.refreshLayout.setOnRefreshListener { windowViewModel.onRetry() }
        binding.statusText.setOnClickListener { windowViewModel.onOverlayClosed() }
        binding.imageEnd.setOnClickListener { windowViewModel.onCloseClicked() }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no-op
            }

            // Each edit is reported with the field's focus at that moment; text changed
            // programmatically by renderToolbar or clearSearchField also passes through here.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                windowViewModel.updateQuery(
                    hasFocus = binding.searchField.hasFocus(),
                    query = s
                )
            }

            override fun afterTextChanged(s: Editable) {
                // no-op
            }
        })
        // Reports the focus change together with the field's current text.
        binding.searchField.setOnFocusChangeListener { _, hasFocus ->
            windowViewModel.onQueryChanged(
                hasFocus,
                binding.searchField.text
            )
        }
        binding.searchField.setOnKeyListener { _, keyCode, event ->
            windowViewModel.onKey(
                keyCode,
                event
            )
            // Returning false leaves every key event unhandled, so the field's default key handling
            // runs and onKeyDown still sees them all.
            false
        }
        binding.imageStart.setOnClickListener { windowViewModel.onReloadClicked() }
    }

    /**
     * The toolbar is rendered on every emission, while each consume block runs only the request it
     * carries; resumeWebView is handled before loadNewUrl within the same pass.
     */
    private fun updateGlobalState(state: WindowsState) {

        renderToolbar(WindowsStateMapper.toTopBarState(state))

        state.resumeWebView.consume {
            binding.webView.onResume()
        }

        // Passes the requested visibility along with whether the field currently holds focus.
        state.changeKeyboardVisibility.consume { request ->
            windowViewModel.onFocusChanged(
                hasFocus = request,
                isTyping = binding.searchField.hasFocus(),
            )
        }
        state.loadNewUrl.consume { url -> binding.webView.loadUrl(url) }
        // Stops the spinner started by the pull-to-refresh gesture, which calls onRetry.
        state.dismissSwipeRefresh.consume {
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun renderTabs(state: TopBarState) {
        // animated false makes the bar jump straight to the new value.
        binding.progressIndicator.setProgressCompat(state.progress, false)
        // INVISIBLE keeps the bar's space, so the layout does not shift as loading starts and
        // stops.
        binding.progressIndicator.visibility =
            if (WindowsStateFlags.isProgressHidden(state)) View.INVISIBLE else View.VISIBLE
    }

    private fun renderToolbar(state: TopBarState) {
        // INVISIBLE here keeps the empty layout's space, whereas imageEnd uses GONE and collapses.
        binding.emptyLayout.visibility =
            if (WindowsStateFlags.isEmptyLayoutHidden(state)) View.INVISIBLE else View.VISIBLE
        binding.imageEnd.visibility = if (state.isCloseButtonVisible) View.VISIBLE else View.GONE
        binding.searchField.setTextIfChanged(WindowsStateFlags.searchText(state))
        renderTabs(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity dispatcher without a lifecycle owner, so onDestroy must
        // remove it; it stays disabled until onResume.
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        // Binds the view model to this window once per fragment instance, before any view or
        // collector exists.
        windowViewModel.bindStateFlows(requireArguments().getLong("windowId"))
    }

    override fun onDestroy() {
        backPressCallback.remove()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The view check avoids touching binding when no view was ever created.
        if (view != null) {
            try {
                // The chrome client is detached before destroy so no CustomViewChromeClient
                // callback reaches a destroyed WebView.
                binding.webView.webChromeClient = null
                binding.webView.destroy()
            } catch (e: IllegalStateException) {
                // Failures during cleanup are logged and swallowed so super.onDestroyView still
                // runs.
                android.util.Log.e("WindowFragment", "Error cleaning up WebView", e)
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        val bundle = Bundle()
        // WebView history is saved into a Bundle and flattened to a map so the view model can hold
        // it together with a thumbnail taken while the view is still shown.
        binding.webView.saveState(bundle)
        @Suppress("UNCHECKED_CAST")
        windowViewModel.recordRequest(
            headers = BundleMaps.toMap(bundle) as Map<String, String>,
            request = BitmapConverter.fromBitmap(captureThumbnail(binding.switcher))
        )
        // Back presses stop reaching the view model as soon as the fragment leaves the resumed
        // state.
        backPressCallback.isEnabled = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backPressCallback.isEnabled = true
        // Called on every resume, including the first one after creation.
        windowViewModel.onWindowsClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupTabs()
        setupWebView()
        observeState()
    }


    /**
     * Used as the collector of eventFlow; each override maps one event to a single WebView, search
     * field, switcher or menu operation.
     */
    private val webController = ConsentSource(object : SubscriptionFlowFactory {
        override fun setImageStartVisible(visible: Boolean) {
            binding.imageStart.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun restoreWebState(state: Map<String, Any?>) {
            binding.webView.restoreState(BundleMaps.toBundle(state))
        }

        override fun loadUrl(url: String) {
            binding.webView.loadUrl(url)
        }

        override fun pauseWebView() {
            binding.webView.onPause()
        }

        override fun resumeWebView() {
            binding.webView.onResume()
        }

        override fun focusWebView() {
            binding.webView.requestFocus()
        }

        override fun reloadWebView() {
            binding.webView.reload()
        }

        override fun clearToBlank() {
            binding.webView.clearToBlank()
        }

        override fun goForward() {
            binding.webView.goForward()
        }

        override fun goBackWeb() {
            binding.webView.goBack()
        }

        override fun showKeyboard() {
            this@WindowFragment.showKeyboard()
        }

        override fun hideKeyboardNow() {
            this@WindowFragment.hideKeyboard()
        }

        override fun clearSearchField() {
            // Clearing the text also fires the TextWatcher, so updateQuery receives an empty
            // query.
            binding.searchField.text = null
        }

        override fun selectSearchText() {
            // Places the cursor after the last character; no text is highlighted.
            binding.searchField.setSelection(binding.searchField.length())
        }

        override fun onRecordDownload() {
            windowViewModel.recordDownload(
                BitmapConverter.fromBitmap(captureThumbnail(binding.switcher))
            )
        }

        override fun onLoadRequest() {
            windowViewModel.onLoadRequested(
                isEditing = binding.webView.canNavigateBack(),
                isLoading = binding.webView.hasContent()
            )
        }

        override fun showNextWindow() {
            // ViewAnimator wraps around, so on the last child this returns to the first.
            binding.switcher.showNext()
        }

        override fun showMenu(anchorId: Int) {
            // The anchor is looked up in the activity's whole view hierarchy by id, not only
            // inside this fragment.
            val popup = PopupMenu(requireContext(), requireActivity().findViewById(anchorId))
            popup.inflate(R.menu.window_menu)
            popup.setOnMenuItemClickListener { item ->
                windowViewModel.onMenuAction(item.itemId)
                // Returning true marks every menu click as handled once it is forwarded to
                // onMenuAction.
                true
            }
            popup.show()
        }
    })

    /**
     * Only page starts are reported; every other navigation callback keeps the default
     * WebViewClient behaviour.
     */
    private val webViewClient = object : WebViewClient() {
        // Each page start sends the url plus two flags read from the WebView at that moment.
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            windowViewModel.recordNavigation(
                url = url,
                isReload = view.visibility == View.VISIBLE,
                isVisible = view.canGoForward(),
            )
        }
    }

    private val webChromeClient = CustomViewChromeClient(object : ChromeClientListener {
        override fun onProgress(progress: Int) {
            // The guard drops progress arriving while the fragment is detached or has no view.
            if (isAdded && view != null) {
                windowViewModel.setProgress(progress)
            }
        }

        // Adds the custom view full-screen over the root view when that root is a FrameLayout,
        // forces landscape, hides system bars so a swipe shows them only briefly, then tells the
        // view model to hide its bars.
        override fun onShowView(view: View) {
            if (isAdded && this@WindowFragment.view != null) {
                view?.let {
                    (this@WindowFragment.view?.rootView as? FrameLayout)?.addView(
                        it,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                this@WindowFragment.view?.rootView?.let { decorView ->
                    ViewCompat.getWindowInsetsController(decorView)?.run {
                        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        hide(WindowInsetsCompat.Type.systemBars())
                    }
                }
                windowViewModel.hideBars()
            }
        }

        // Reverses onShowView: removes the custom view, returns to portrait and shows system bars;
        // showBars runs even when the view argument is null.
        override fun onHideView(view: View?) {
            if (isAdded && this@WindowFragment.view != null) {
                view?.let {
                    (this@WindowFragment.view?.rootView as? FrameLayout)?.removeView(it)
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    this@WindowFragment.view?.rootView?.let { decorView ->
                        ViewCompat.getWindowInsetsController(decorView)?.run {
                            show(WindowInsetsCompat.Type.systemBars())
                        }
                    }
                }
                windowViewModel.showBars()
            }
        }

        override fun onHidden() {
            // binding access is wrapped because the WebView may call back while the view is being
            // torn down.
            if (isAdded && view != null) {
                try {
                    binding.webView.clearFocus()
                } catch (e: IllegalStateException) {
                    android.util.Log.e("WindowFragment", "Cannot access binding in onClearWebViewFocus", e)
                }
            }
        }
    })

    /**
     * Starts disabled and is enabled only between onResume and onPause, so back presses reach
     * onBackPressed only while this window is resumed.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            windowViewModel.onBackPressed()
        }
    }


    /**
     * Collects the shared bottomBarViewModel state; each callback forwards to windowViewModel, and
     * onPageUpdate reads the WebView's url and navigation state at the moment it runs.
     */
    private val toolbarListener = CmpScreenCheck(object : V2RayServiceListener {
        override fun onPageUpdate() {
            windowViewModel.onUrlChanged(
                isEditing = binding.webView.isBlankPage(),
                hasFocus = binding.webView.canGoForward(),
                url = binding.webView.url,
            )
        }

        override fun onProgressUpdate(progress: Int) {
            windowViewModel.onProgressChanged(progress)
        }

        override fun onStopClick() {
            windowViewModel.onStopLoading()
        }

        override fun onOverlayClose() {
            windowViewModel.onOverlayClosed()
        }

        override fun onNewTabClick() {
            windowViewModel.onOpenInNewTab()
        }

        override fun onBackClick() {
            windowViewModel.onBackPressed()
        }
    })

    companion object WindowFragmentFactory {
        // Stores the id under the same "windowId" key that onCreate reads; the two keys must stay
        // in sync.
        fun newInstance(windowId: Long) = WindowFragment().apply {
            arguments = Bundle().apply { putLong("windowId", windowId) }
        }
    }
}
