package app.language

import app.fenteno.entities.StartScreen
import app.handler3.TitleFormatter

/**
 * Names the paywall placement that each start screen opens.
 */
class TitleFormatterImpl : TitleFormatter {
    override fun describe(screen: StartScreen): String = when (screen) {
        StartScreen.HOME_SCREEN -> "home"
        StartScreen.ONBOARDING_SCREEN -> "onboarding"
    }
}
