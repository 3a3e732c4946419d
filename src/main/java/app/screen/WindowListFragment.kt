/*
 * Shows the open windows as a horizontal list that snaps one item at a time, and mirrors two view
 * models into it. The window view model's state is rendered into the adapter and may trigger a
 * one-time scroll. The activity-scoped bottom bar state is fed to an event handler that refreshes
 * or stops the window view model. Swiping an item up or down sends its window id to the view
 * model's timeout call, tapping an item seeks to its uri, and back presses refresh the list while
 * the fragment is resumed.
 */
package app.screen

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.actions3.HomeViewModel
import app.list.ItemAdapter
import app.ui.KeyboardUtils
import app.browser.WindowState as Window
import app.browser.WindowsState
import app.ui.scrollToPositionAligned
import kotlinx.coroutines.flow.Flow
import ui.resources.BrowserLayoutIds
import viewbinding.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.RecyclerListBinding

class WindowListFragment : Fragment(BrowserLayoutIds.browser_fragment_window_list) {

    private val binding by viewBinding(RecyclerListBinding::bind)

    private val windowsViewModel: ScreenViewModel by viewModel()

    private val bottomBarViewModel: HomeViewModel by activityViewModel()

    private val sizeCalculator: ItemSizeCalculator by inject()

    private val snapHelper = PagerSnapHelper()

    /**
     * Used as the collector of the bottom bar state in observeState, so these start and stop calls
     * follow bottom bar events rather than the fragment lifecycle.
     */
    private val windowActions = BottomBarEventHandler(object : Pausable {

        override fun start() {
            windowsViewModel.refresh()
        }

        override fun stop() {
            windowsViewModel.stop()
        }
    })

    /**
     * Starts disabled and is enabled only between onResume and onPause, so back presses are
     * intercepted only while this screen is in front.
     */
    private val backCallback = object : OnBackPressedCallback(enabled = false) {
        override fun handleOnBackPressed() {
            windowsViewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered without a lifecycle owner, so it stays attached until onDestroy removes it by
        // hand.
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onDestroy() {
        backCallback.remove()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        observeState()
    }

    override fun onPause() {
        backCallback.isEnabled = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backCallback.isEnabled = true
    }

    private fun setupRecycler() {
        val itemWidth = sizeCalculator.calculateColumnWidth(KeyboardUtils.getScreenWidth(requireActivity()))

        val touchHelper = ItemTouchHelper(WindowSwipeCallback(windowsViewModel::setTimeout))

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()

            // The decoration receives the width computed from the screen size, so both layout and
            // snapping use the same item size.
            addItemDecoration(SpacingDecoration(itemWidth))

            snapHelper.attachToRecyclerView(this@apply)
            touchHelper.attachToRecyclerView(this@apply)

            adapter = ItemAdapter(requireContext(), onItemClick = { uri ->
                windowsViewModel.seekTo(uri)
            })
        }
    }

    private fun observeState() {
        // Each collection stops below STARTED and resumes when the fragment starts again;
        // collectLatest drops unfinished handling when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            bottomBarViewModel.stateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest(windowActions)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            windowsViewModel.state
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { windowsViewState ->
                    renderWindows(windowsViewState.windows)
                    // Runs after submitList has been called, but submitList's diff may not yet be
                    // applied when this scroll happens.
                    windowsViewState.scrollToWindowListPosition.consume(action = ::scrollRecyclerToInitialPosition)
                }
        }
    }

    private fun renderWindows(windows: List<Window>) {
        (binding.recyclerView.adapter as? ItemAdapter)
            ?.submitList(windows) {
                // Called only after the adapter has applied this list, so the view model learns
                // which items are actually shown.
                windowsViewModel.onItemsLoaded(windows)
            }
    }

    private fun scrollRecyclerToInitialPosition(position: Int) {
        // Uses the same snap helper that is attached to the list.
        binding.recyclerView.scrollToPositionAligned(position, snapHelper)
    }

    companion object {
        fun newInstance(): WindowListFragment {
            return WindowListFragment()
        }
    }
}
