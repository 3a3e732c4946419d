/*
 * Works out how many grid cells fit across a width, using dimension resources.
 */
package app.url

import resources2.ResourceProvider
import app.dimens.DimenIds

class GridCalculator(
    private val metrics: ResourceProvider
) {

    fun cellCount(width: Int): Int {
        val realCellWidth = metrics.getDimen(DimenIds.CELL_WIDTH) + (metrics.getDimen(DimenIds.SPACING) * 2)
        val margin = metrics.getDimen(DimenIds.MARGIN) * 2
        // With width 1000, margin 2×20 and cell 100+2×10, this gives 960/120 = 8. Integer division
        // drops any remainder.
        val calculated = (width - margin) / realCellWidth
        // Any count below 5 is raised to 5.
        return calculated.coerceAtLeast(5)
    }

}
