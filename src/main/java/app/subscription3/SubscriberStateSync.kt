package app.subscription3

import analytics3.UserProperty2
import app.callbacks4.ZeroArgFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reporting.Preferences

/**
 * Collects [DeeplinkSource] in [scope] and writes the `is_active_subscriber` user property for each emitted value.
 * No explicit cancellation happens in this class.
 */
class SubscriberStateSync(
    private val flowSource: DeeplinkSource,
    private val preferenceStore: Preferences,
    private val scope: CoroutineScope,
) : ZeroArgFunction {
    /**
     * Each call starts a new collection in scope, so calling it twice writes the property twice
     * for every emitted value.
     */
    override operator fun invoke() {
        flowSource.invoke()
            .onEach { isActive ->
                preferenceStore.report(
                    UserProperty2(
                        name = "is_active_subscriber",
                        value = toAttributeValue(isActive),
                    ),
                )
            }
            .launchIn(scope)
    }

    /**
     * The property is stored as the string "true" or "false", not as a boolean.
     */
    private fun toAttributeValue(value: Boolean): String {
        if (value) {
            return "true"
        }
        return "false"
    }
}
