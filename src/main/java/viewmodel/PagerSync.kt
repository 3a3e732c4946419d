package viewmodel

import androidx.viewpager2.widget.ViewPager2
import java.util.WeakHashMap

/**
 * Moves a pager to the page that the state selects when that page changes; between changes the user's own swipes
 * stand.
 */
object PagerSync {
    private val lastSynced = WeakHashMap<ViewPager2, Int>()

    fun sync(pager: ViewPager2, page: Int) {
        if (lastSynced.put(pager, page) != page) pager.setCurrentItem(page, false)
    }
}
