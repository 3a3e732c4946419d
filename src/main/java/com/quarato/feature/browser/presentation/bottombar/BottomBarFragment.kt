/*
 * Drives a browser bottom bar from a view model shared with the hosting activity. Button clicks go
 * out through one-line handlers that each call the view model. State comes back through three
 * flows, each with its own collector: one sets which buttons show, one sets the count on the
 * windows button, and one sets whether back and forward can be used. Click wiring and collection
 * both start in onViewCreated, because both need the view binding.
 */
package com.quarato.feature.browser.presentation.bottombar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.quarato.feature.browser.R
import com.quarato.feature.browser.databinding.BrowserFragmentBottomBarBinding
import app.actions3.HomeViewModel as BottomBarViewModel
import app.browser.NavigationState as BottomBarState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewbinding.viewBinding

class BottomBarFragment : Fragment(R.layout.browser_fragment_bottom_bar) {
    private val binding: BrowserFragmentBottomBarBinding by viewBinding(BrowserFragmentBottomBarBinding::bind)
    /**
     * activityViewModel returns the instance owned by the activity, so other fragments in that
     * activity that ask for it share its state.
     */
    private val viewModel: BottomBarViewModel by activityViewModel()

    /**
     * Collection pauses while the view lifecycle is below STARTED and resumes when it returns;
     * collectLatest cancels an unfinished update when a newer value arrives.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.mappedState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::updateBottomBarState)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.countFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::updateWindowsButtonText)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filteredState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::updateArrowsAvailability)
        }
    }

    /**
     * Only onTabSelected passes anything from its view (the view id); every other handler ignores
     * the view it receives.
     */
    private fun setupClickListeners() {
        binding.backButton.setOnClickListener(::onBackClick)
        binding.forwardButton.setOnClickListener(::onForwardClick)
        binding.refreshButton.setOnClickListener(::onRefreshClick)
        binding.newTabButton.setOnClickListener(::onNewTabClick)
        binding.windowsButton.setOnClickListener(::onWindowsClick)
        binding.tabButton.setOnClickListener(::onTabSelected)
        binding.bookmarkButton.setOnClickListener(::onBookmarkClick)
        binding.menuButton.setOnClickListener(::onMenuClick)
    }
    private fun onBackClick(view: View) = viewModel.onConnectClick()
    private fun onForwardClick(view: View) = viewModel.onDisconnectClick()
    private fun onRefreshClick(view: View) = viewModel.onReconnectClick()
    private fun onNewTabClick(view: View) = viewModel.onCancelClick()
    private fun onWindowsClick(view: View) = viewModel.onRetryClick()
    private fun onTabSelected(view: View) = viewModel.onOptionsClick(view.id)
    private fun onBookmarkClick(view: View) = viewModel.onHelpClick()
    private fun onMenuClick(view: View) = viewModel.onLogClick()

    /**
     * Back and forward are both updated from the same availability value, so they always reflect
     * one snapshot.
     */
    private fun updateArrowsAvailability(state: BottomBarState.NavigationAvailability) {
        updateBackButton(state)
        updateForwardButton(state)
    }

    /**
     * Clickability and focusability both follow isBackwardAvailable, so an unavailable arrow can
     * be neither tapped nor focused.
     */
    private fun updateBackButton(state: BottomBarState.NavigationAvailability) {
        binding.backButton.apply {
            setImageResource(BottomBarMapper.backIcon(state))
            isClickable = state.isBackwardAvailable
            isFocusable = state.isBackwardAvailable
        }
    }

    private fun updateForwardButton(state: BottomBarState.NavigationAvailability) {
        binding.forwardButton.apply {
            setImageResource(BottomBarMapper.forwardIcon(state))
            isClickable = state.isForwardAvailable
            isFocusable = state.isForwardAvailable
        }
    }

    /**
     * Six buttons become GONE when hidden, so the row closes up around them. Refresh and new tab
     * become INVISIBLE instead, so they keep their space and the other buttons do not move.
     */
    private fun updateBottomBarState(state: BottomBarState) {
        binding.apply {
            bookmarkButton.visibility = if (BottomBarMapper.bookmarkVisible(state)) View.VISIBLE else View.GONE
            menuButton.visibility = if (BottomBarMapper.menuVisible(state)) View.VISIBLE else View.GONE
            backButton.visibility = if (BottomBarMapper.backVisible(state)) View.VISIBLE else View.GONE

            forwardButton.visibility = if (BottomBarMapper.forwardVisible(state)) View.VISIBLE else View.GONE
            tabButton.visibility = if (BottomBarMapper.tabVisible(state)) View.VISIBLE else View.GONE
            windowsButton.visibility = if (BottomBarMapper.windowsVisible(state)) View.VISIBLE else View.GONE

            refreshButton.visibility = if (BottomBarMapper.refreshHidden(state)) View.INVISIBLE else View.VISIBLE
            newTabButton.visibility = if (BottomBarMapper.newTabHidden(state)) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The count from countFlow is passed to the windows button unchanged.
     */
    private fun updateWindowsButtonText(count: Int) {
        binding.windowsButton.setWindowsCount(count = count)
    }

    /**
     * Both calls need the view binding, so they cannot run before onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeViewModel()
    }
}
