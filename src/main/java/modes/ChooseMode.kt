/*
 * Declares the connect modes screen as banner content, with its two results.
 */
package modes

import app.router.BannerContent

/** The connect modes screen. */
data object ChooseMode : BannerContent

sealed interface ChooseModeResult {
    data object Selected : ChooseModeResult
    data object Cancelled : ChooseModeResult
}
