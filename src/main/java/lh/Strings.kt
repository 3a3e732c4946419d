/*
 * Gathers the banner's trial and default title and subtitle resource ids under short names.
 */
package lh

import com.free.vpn.R

/** Texts of the subscription banner. */
object Strings {
    val trialTitle = R.string.uikit_trial_title
    val trialSubtitle = R.string.uikit_trial_subtitle
    val defaultTitle = R.string.uikit_default_title
    val defaultSubtitle = R.string.uikit_default_subtitle
}
