/*
 * Starts the Fenteno SDK whenever the feature config resolved from the mapper turns up enabled,
 * then pushes user state into it. Invoking the use case only attaches a collector in the given
 * scope. Each distinct enabled config builds the SDK with the key returned by vipCheck and starts
 * it. After a successful start, one coroutine in the same scope sets the VIP attribute, reports
 * the anonymous id, applies the device locale, launches the home-screen placement and syncs the
 * grace-period attribute, while start failures are only logged.
 */
package app.language

import kotlinx.coroutines.flow.distinctUntilChanged
import android.content.Context
import app.analytics2.UserAttributeStore
import app.analytics5.OnAnonymousIdInitializedMsg
import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import app.flow4.Step
import app.handler3.InitFentenoUseCase
import app.domain.GracePeriodChecker as IsInGracePeriodUseCase
import app.handler3.StringConsumer as PlacementLauncher
import app.handler3.TitleFormatter
import app.fenteno.entities.FentenoConfigKey
import app.fenteno.entities.StartScreen
import app.subscription3.DeeplinkSource
import datastore.FentenoDataStore
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger
import java.util.Locale

/**
 * Runs Fenteno setup each time the config flow yields an enabled config. Each such value
 * rebuilds and restarts the SDK.
 */
class FentenoSetup(
    private val context: Context,
    private val scope: CoroutineScope,
    private val launcher: PlacementLauncher,
    private val dataSource: ProductMapper,
    private val screenResolver: TitleFormatter,
    private val eventTracker: Step,
    private val vipStatusProvider: DeeplinkSource,
    private val vipCheck: suspend () -> String,
    private val gracePeriodCheck: IsInGracePeriodUseCase,
    private val userAttributes: UserAttributeStore,
) : InitFentenoUseCase {

    private suspend fun configureSdk() {

        // The takeIf guard skips building the tag and message when debug logging is off, and every
        // log call below uses the same pattern.
        Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
            LogLevel2.DEBUG,
            LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
            LogMessage.LogEventMessage("Su_Fenteno is ENABLED")
        )

        // build does not run until the suspending vipCheck call returns the key.
        Fenteno.Builder(context)
            .apiKey(vipCheck())
            .runningMode(PLYRunningMode.Full)
            .stores(listOf(GoogleStore()))
            .readyToOpenDeeplink(true)
            .build()

        Fenteno.start { isConfigured, error ->
            if (error != null) {
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno Configuration error $error")
                )
                // An error ends handling here, so isConfigured is not checked and none of the
                // user-state steps run.
                return@start
            }

            if (isConfigured) {
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno CONFIGURED")
                )
                // These steps run in order in one coroutine, so if one throws, the later ones,
                // including the grace-period sync, are skipped.
                scope.launch {
                    // first() takes only the first value the provider emits, so later VIP changes
                    // are not pushed from here.
                    Fenteno.setUserAttribute("is_vip_user", vipStatusProvider().first())
                    eventTracker.execute(FentenoDataStore.INSTANCE, OnAnonymousIdInitializedMsg(Fenteno.anonymousUserId))
                    Fenteno.language = Locale.getDefault()
                    launcher(screenResolver.describe(StartScreen.HOME_SCREEN))
                    syncGracePeriod()
                }
            } else {
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno unknown error")
                )
            }

        }
    }

    private suspend fun syncGracePeriod() {
        val isInGracePeriod = gracePeriodCheck()
        // A null result writes nothing and leaves any earlier attribute value in place. Otherwise
        // the value's string form is stored.
        if (isInGracePeriod != null) {
            userAttributes.setAttribute("subscription_is_in_grace_period", isInGracePeriod.toString())
        }
    }

    /**
     * Returns as soon as the collector is launched, and setup happens later in scope.
     */
    override operator suspend fun invoke() = this.observeVipStatus()

    /**
     * distinctUntilChanged comes after the filter, so disabled values never reset it. Enabled A,
     * then disabled, then enabled A configures the SDK once, while enabled A then enabled B
     * configures it twice.
     */
    suspend fun observeVipStatus() {
        dataSource
            .map(FentenoConfigKey.INSTANCE)
            .filter {
                 (it as ResolvedFeatureConfig<*>).isEnabled
            }
            .distinctUntilChanged()
            .onEach { configureSdk() }
            .launchIn(scope)
    }

}
