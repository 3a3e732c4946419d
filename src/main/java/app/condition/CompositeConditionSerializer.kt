/*
 * Turns condition text into tokens and condition objects back into text by delegating to built-in
 * serializers plus caller-registered ones keyed by transformer class. Parsing asks each serializer
 * in turn at a position and takes the first match; encoding picks one serializer from the
 * condition's runtime type.
 */
package app.condition

import app.transform.BaseTransformer
import app.transform.BooleanParam
import app.transform.ConcatObservable
import app.transform.FalseCondition
import app.transform.IdentityTransform
import app.transform.MergedObservable
import app.transform.NotObservable
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class CompositeConditionSerializer(
    private val registeredSerializers: List<Pair<KClass<out BaseTransformer>, ConditionTokenSerializer<BooleanParam>>>
) : ConditionTokenSerializer<BooleanParam> {

    // Built-in serializers are tried first, registered ones after them.
    private val allSerializers = listOf(
        KeywordConditionSerializer<BooleanParam>(" ", ConditionToken::WhitespaceToken),
        KeywordConditionSerializer<BooleanParam>("(", ConditionToken::OpenGroupToken),
        KeywordConditionSerializer<BooleanParam>(")", ConditionToken::CloseGroupToken),
        notOperator,
        andOperator,
        orOperator,
        trueCondition,
        falseCondition,
    ) + registeredSerializers.map { it.second }

    override fun parseCondition(
        json: Json,
        text: String,
        i: Int
    ): ConditionToken? {
        // The first non-null result wins, so a registered serializer is consulted only when no
        // built-in one matched at i.
        allSerializers.forEach {
            val result = it.parseCondition(json, text, i)
            if (result != null)
                return result
        }
        throw SerializationException("Illegal condition \"$text\" at $i")
    }

    /**
     * Specific types are checked before the BaseTransformer fallback, which uses the first
     * registered pair whose class matches, so registration order matters for related classes; with
     * no match it throws IllegalArgumentException.
     */
    override fun encode(json: Json, condition: BooleanParam): String =
        when (condition) {
            is ConcatObservable -> andOperator.encode(json, condition)
            // FalseCondition and IdentityTransform are matched by equality, not by type.
            FalseCondition -> falseCondition.encode(json, condition)
            is NotObservable -> notOperator.encode(json, condition)
            is MergedObservable -> orOperator.encode(json, condition)
            IdentityTransform -> trueCondition.encode(json, condition)
            is BaseTransformer ->
                registeredSerializers.firstOrNull { it.first.isInstance(condition) }
                    ?.second
                    ?.encode(json, condition)
                    ?: throw IllegalArgumentException("Condition token serializer for $condition is not available. Did you forget to register it?")
        }

}
