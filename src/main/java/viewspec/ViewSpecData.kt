/*
 * Pairs a modified dynamic-content element with its string id.
 */
package viewspec

import app.dynamiccontent.entity.ModifiedElement

data class ViewSpecData(val view: ModifiedElement, val id: String)
