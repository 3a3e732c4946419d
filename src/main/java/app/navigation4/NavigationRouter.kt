/*
 * Keeps the current router and its allowed interaction level in one state flow and makes callers
 * wait until a fitting router is attached. attachRouter starts the level at Result,
 * allowNavigation raises it, disallowNavigation lowers it, and detachRouter clears the router.
 * navigate waits for any attached router and streams its result, and sendCommands waits for
 * navigation permission.
 */
package app.navigation4

import velvevio.takeUntil
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTagOf
import app.router.RequestHolder
import app.router.Router

internal class NavigationRouter() : NavigationDelegate {
    /**
     * Starts NotAttached, so navigate and sendCommands suspend until attachRouter runs; a
     * StateFlow hands its latest value to each new collector, so an earlier attach is seen at
     * once.
     */
    private val state = MutableStateFlow<RouterState>(
        RouterState.NotAttached
    )

    // Suspends until a router is attached with at least the given interaction level
    private suspend fun loadRouter(level: AllowedLevel): Router =
        (AttachedOnlyFlow(LevelFilteredFlow(state, this@NavigationRouter, level))
            .first() as RouterState.Attached)
            .router

    /**
     * Uses enum declaration order: ResultAndNavigation comes after Result, so it counts as at
     * least Result, but not the reverse.
     */
    private fun AllowedLevel.isAtLeast(other: AllowedLevel): Boolean =
        this >= other

    /**
     * Since Result is the lowest level, checking Result is true for every Attached state and false
     * only for NotAttached.
     */
    internal fun RouterState.isAttachedAtLevel(level: AllowedLevel): Boolean =
        this is RouterState.Attached && allowedInteractionLevel.isAtLeast(level)

    override fun navigate(type: KClass<*>, key: String): Flow<Any?> =
        flow {
            val router = loadRouter(AllowedLevel.Result)
            val result = router.getResult(type, key)
            // The result is bounded by takeUntil on a flow that emits only NotAttached states.
            emitAll(
                result.takeUntil(AllowedNavigationFlow(state, this@NavigationRouter))
            )
        }


    override suspend fun sendCommands(commands: List<RequestHolder>) {
        // Suspends while no router is attached or the level is only Result; commands then go to
        // that one router in list order.
        val router = loadRouter(AllowedLevel.ResultAndNavigation)
        commands.forEach { command ->
            router.navigate(command)
        }
    }

    override fun allowNavigation() {
        val level = LogLevel.DEBUG
        val tags: LogTags = LogTags.Default
        val message: (LogContext) -> LogMessage = {
            LogMessage.LogEventMessage("allowNavigation ${state.value}")
        }
        val logger = Logger.createLogger().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags(logTagOf(this)), message(logger.context))
        }

        // require throws IllegalArgumentException when no router is attached, leaving the state
        // unchanged.
        state.update {
            require(it is RouterState.Attached) { "The router is not attached" }
            it.copy(allowedInteractionLevel = AllowedLevel.ResultAndNavigation)
        }
    }

    internal enum class AllowedLevel {
        /**
         * Only results may be read from the router.
         */
        Result,

        /**
         * Results may be read and navigation commands may be sent.
         */
        ResultAndNavigation
    }

    internal sealed interface RouterState {
        data object NotAttached : RouterState
        data class Attached(val router: Router, val allowedInteractionLevel: AllowedLevel) : RouterState
    }

    override fun attachRouter(router: Router) {
        val level = LogLevel.DEBUG
        val tags: LogTags = LogTags.Default
        val message = AttachRouterMessage(router)
        val logger = Logger.createLogger().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags(logTagOf(this)), message(logger.context))
        }

        // Replaces any previous state, so reattaching resets the level to Result and navigation
        // must be allowed again.
        state.update { RouterState.Attached(router, AllowedLevel.Result) }
    }

    override fun disallowNavigation() {
        val level = LogLevel.DEBUG
        val tags: LogTags = LogTags.Default
        val message: (LogContext) -> LogMessage = {
            LogMessage.LogEventMessage("disallowNavigation ${state.value}")
        }
        val logger = Logger.createLogger().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags(logTagOf(this)), message(logger.context))
        }

        state.update {
            require(it is RouterState.Attached) { "The router is not attached" }
            it.copy(allowedInteractionLevel = AllowedLevel.Result)
        }
    }

    override fun detachRouter() {
        val level = LogLevel.DEBUG
        val tags: LogTags = LogTags.Default
        val message: (LogContext) -> LogMessage = {
            LogMessage.LogEventMessage("detachRouter ${state.value}")
        }
        val logger = Logger.createLogger().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags(logTagOf(this)), message(logger.context))
        }

        // A pending loadRouter keeps waiting, and flows from navigate see this NotAttached value.
        state.update { RouterState.NotAttached }
    }
}
