package app.screen

import browser.DimenIds
import resources2.ResourceProvider

class ItemSizeCalculator(private val dimensions: ResourceProvider) {
    companion object;

    fun calculateColumnWidth(screenWidthPx: Int): Int {
        // Two items share the screen width left after the list padding and item margins.
        val viewPagerPadding = dimensions.getDimen(DimenIds.listHorizontalPadding) + dimensions.getDimen(DimenIds.itemHorizontalMargin) * 2
        // With a 1080 px screen, 40 px padding and 8 px margins, the result is (1080 - 56) / 2 =
        // 512; integer division drops any odd pixel.
        return (screenWidthPx - viewPagerPadding) / 2
    }
}
