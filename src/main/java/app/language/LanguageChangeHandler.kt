package app.language

import app.callbacks4.ZeroArgFunction
import app.handler3.StringConsumer as Navigator
import app.handler3.TitleFormatter
import app.fenteno.entities.StartScreen
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import pricing2.KeySource
import java.util.Locale

/**
 * Each invoke() launches a new collector in scope, so calling it twice runs the update twice for
 * every locale change.
 */
internal class LanguageChangeHandler(
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val localeProvider: KeySource,
    private val screenMapper: TitleFormatter,
) : ZeroArgFunction {

    // Helper function to update the Fenteno SDK
    fun updateLanguage() {
        // We Distinct until changed to not run the Fenteno code over and over
        localeProvider()
            .distinctUntilChanged()
            .onEach { localeInfo ->
                // Map LocaleInfo.language to a Locale object
                val locale = Locale.forLanguageTag(localeInfo.language)
                // If Fenteno has set a Locale and it is identical to ours, no need to update
                if (Fenteno.language != null && Fenteno.language != locale) {
                    // Only reached when Fenteno already has a language that differs from ours;
                    // a null Fenteno language is never set here.
                    Fenteno.language = locale
                    Logger.d("Su_Fenteno Language updated to ${Fenteno.language}")
                    // Navigate to the home screen
                    navigator(screenMapper.describe(StartScreen.HOME_SCREEN))
                }
            }
            .launchIn(scope)
    }

    override fun invoke() {
        updateLanguage()
    }
}
