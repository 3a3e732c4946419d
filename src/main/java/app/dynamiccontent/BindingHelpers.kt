/*
 * Koin Module extensions that register definitions under qualifiers, so other definitions can
 * collect them with getAll. A tag and its TaggedRequest share one string qualifier, while mapper
 * holders and subscription slots are each keyed by a TypeQualifier of the given class.
 */
package app.dynamiccontent

import json.polymorphic.DataKey
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.builtins.MapSerializer
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import publisher.SharedFlowPublisher
import org.koin.core.qualifier.TypeQualifier
import app.session4.MapperHolder
import app.dynamiccontent.entity.Element as ConfigKey
import app.tags.TriggerKind
import app.tags.TaggedRequest
import uri.Uri as Uri2
import values.StringValue
import kotlin.reflect.KClass

// Registers the tag itself and a request loading its content, both under the qualifier named after [key]
fun Module.bindTaggedRequest(key: String, fetch: (Scope) -> Map<Uri2, ConfigKey>) {
    val qualifier = named(key)
    single(qualifier) { StringValue(key) } bind StringValue::class

    single(qualifier) {
        // The trigger decodes a map from Uri to ConfigKey, whose values need a contextual
        // serializer. fetch is wrapped here rather than called, and it receives this definition's
        // Scope.
        TaggedRequest(
            key,
            TriggerKind.ValueTrigger(MapSerializer(Uri2.serializer(), ContextualSerializer(ConfigKey::class))),
            { fetch(this@single) },
        )
    } bind TaggedRequest::class
}

fun Module.bindMapper(kc: KClass<*>, factory: (Scope) -> SharedFlowPublisher) {
    // Only the factory is stored; publishers are built later, when the holder's factory is called.
    single(TypeQualifier(kc)) { MapperHolder(factory) } bind MapperHolder::class
}

fun Module.bindDataKey(type: KClass<*>, key: DataKey<*>) {
    single(TypeQualifier(type)) { SubscriptionSlot(type, key) } bind SubscriptionSlot::class
}
