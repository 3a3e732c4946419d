package app.launch

import logging.AppLogger
import app.rating.RatingRequest
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import navigation.host.FragmentNavHost

/**
 * Opens the store listing for a rating request.
 *
 * The market deep link is tried first and the web listing second.
 */
internal class RatingLauncher : ReplaceHandler {

    /**
     * Opens the package listing using the first route that can be launched.
     *
     * Launch failures are logged and swallowed.
     */
    private fun openRatingStore(request: RatingRequest, host: FragmentNavHost) {
        // The lambdas defer building each Intent, so the web Intent is created only if the market
        // launch throws.
        tryLaunchers(
            activity = host.hostActivity,
            launchers = listOf(
                { playStoreMarketIntent(request.packageName) },
                { playStoreWebIntent(request.packageName) }
            )
        )
    }

    /** Tries launch options in order until one succeeds or all fail. */
    private fun tryLaunchers(activity: FragmentActivity, launchers: List<() -> Intent>) {
        // startActivity returns a non-null Unit, so the first launch that does not throw ends the
        // loop. A thrown exception becomes null and the next launcher runs. If all throw, nothing
        // opens.
        launchers.firstNotNullOfOrNull { launcher ->
            runCatching { activity.startActivity(launcher()) }
                .onFailure(AppLogger.logger::log)
                .getOrNull()
        }
    }

    /** Creates the web URL used as the fallback for a package rating page. */
    private fun playStoreWebIntent(packageName: String): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        )

    /** Creates the market deep link that is tried first. */
    private fun playStoreMarketIntent(packageName: String): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        ).apply {
            // The store opens in its own document task and leaves no history entry. The web
            // fallback gets none of these flags.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }

    // the tree's ReplaceHandler takes no type arguments: the screen and the host come as their base types
    override fun handle(banner: BannerContent, request: WaitRequest) =
        openRatingStore(banner as RatingRequest, request as FragmentNavHost)
}
