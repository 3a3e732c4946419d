/*
 * Marks a close as SDK or SYSTEM; only SDK can set closeAll.
 */
package io.fenteno.views.presentation.models

sealed class CloseSource(val closeAll: Boolean = false) {
    class SDK(closeAll: Boolean = false) : CloseSource(closeAll)
    object SYSTEM : CloseSource()
}
