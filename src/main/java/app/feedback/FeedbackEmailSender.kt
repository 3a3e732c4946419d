/*
 * Opens the device's mail-app chooser with a prefilled recipient, subject and body so the user can
 * send feedback. sendFeedback hands off to composeAndLaunch, which reads all text through the host
 * activity and starts the chooser from it.
 */
package app.feedback

import app.strings.FeedbackStrings
import android.content.Intent
import android.net.Uri
import app.base4.BaseReducer
import app.config.Processor
import app.navigation.FeedbackHandler
import app.router.BannerContent
import navigation.host.FragmentNavHost

class FeedbackEmailSender(
    private val launcher: Processor,
) : FeedbackHandler {

    override suspend fun sendFeedback(
        ratingResult: BannerContent,
        navHostController: FragmentNavHost
    ) {
        composeAndLaunch(null, navHostController)
    }

    suspend fun composeAndLaunch(messageBody: BaseReducer?, navHostController: FragmentNavHost) {
        val myActivity = navHostController.hostActivity
        // The three subject strings are joined with no separator, so any spacing between them must
        // be part of the strings themselves.
        val emailSubject = myActivity.getString(FeedbackStrings.subjectFirst) +
                myActivity.getString(FeedbackStrings.subjectSecond) +
                myActivity.getString(FeedbackStrings.subjectThird)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // With ACTION_SENDTO, a bare mailto: URI narrows the chooser to apps that handle
            // e-mail; the recipient is carried in EXTRA_EMAIL instead.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@support-mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            // The body is whatever launcher.invoke() returns at the moment of sending.
            putExtra(Intent.EXTRA_TEXT, launcher.invoke())
        }

        // The NEW_TASK flag is set on the chooser intent, not on the inner mail intent.
        Intent.createChooser(intent, myActivity.getString(FeedbackStrings.chooserTitle))
            .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            .also(myActivity::startActivity)
    }
}
