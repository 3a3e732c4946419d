/*
 * Feeds a ViewPager2 one window fragment per open window and identifies each page by window id
 * rather than position, so the pager can keep or drop fragments as windows come and go.
 */
package com.quarato.feature.browser.presentation.browser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.browser.WindowState
import app.mapping.ScreenStateMapper

/** The browser's pages: one window fragment per open window, kept by window id. */
class WindowsPagerAdapter(
    activity: FragmentActivity,
    private val mapper: ScreenStateMapper,
) : FragmentStateAdapter(activity) {

    private var windows: List<WindowState> = emptyList()

    /** Shows [newWindows]; [onCommitted] runs once the pager holds them. */
    fun submitWindows(newWindows: List<WindowState>, onCommitted: () -> Unit) {
        // Only a change in the ordered ids triggers a refresh: ids [3, 5] becoming [5, 3]
        // notifies, while [3, 5] with changed window contents does not, and onCommitted runs
        // either way.
        if (newWindows.map { it.id } != windows.map { it.id }) {
            windows = newWindows
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
        onCommitted()
    }

    override fun getItemCount(): Int = windows.size

    /**
     * Together with containsItem, keying pages by window id lets FragmentStateAdapter keep a
     * window's fragment when the window only moves position.
     */
    override fun getItemId(position: Int): Long = windows[position].id

    override fun containsItem(itemId: Long): Boolean = windows.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment = mapper.toScreenState(windows[position])
}
