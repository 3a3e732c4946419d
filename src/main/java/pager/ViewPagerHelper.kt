/*
 * Moves a ViewPager2 to its second page by passing a shared action to setTagIfChanged.
 */
package pager

import androidx.viewpager2.widget.ViewPager2
import view.util.setTagIfChanged

fun scrollToSecondPage(pager: ViewPager2, condition: Boolean) {
    pager.setTagIfChanged(condition, action = ScrollToSecondPageAction)
}

private object ScrollToSecondPageAction : (ViewPager2, Boolean) -> Unit {
    override fun invoke(pager: ViewPager2, condition: Boolean) {
        // Index 1 is the second page, and false turns off the scroll animation.
        if (condition && pager.currentItem != 1) {
            pager.setCurrentItem(1, false)
        }
    }
}
