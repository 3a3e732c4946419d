package semantics

import analytics3.AnalyticsExtras
import analytics3.AnalyticsStringData
import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import app.events5.Msg
import app.messages3.OnLogAnalyticsEventMsg
import app.textdata.TextData
import app.textdata.toText
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Logs a custom analytics event.
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnCustomEvent")
data class OnCustomEvent(
    /**
     * Event name.
     */
    @Contextual
    val name: TextData,
    /**
     * Extra parameters to be logged along with the event.
     * Keys are plain parameter names; values support [TextData]
     * and are resolved at runtime.
     */
    val extra: Map<String, @Contextual TextData> = emptyMap()
) : MsgFactory() {

    /**
     * The value argument is not used. The name and every extra value are resolved through provider
     * on each call, so one instance can log different text as the runtime context changes.
     */
    override suspend fun create(provider: ConsentStatusProvider, value: Any?): Msg {
        // Resolve the event name against the current runtime context.
        val eventName = this.name.toText(provider)
        // The name is validated only after it is resolved. Each extra key is validated and each
        // value length-checked before the whole list goes through validateExtras.
        return OnLogAnalyticsEventMsg(
            event = Event.factory.create(
                NameValidator.validateName(eventName),
                AnalyticsExtras(this.extra.map { (key, v) ->
                    // Only the value is resolved; the key is used as written.
                    Param.factory.ofString(
                        NameValidator.validateName(key),
                        AnalyticsStringData.checkLength(v.toText(provider))
                    )
                })
            )
        )
    }
}
