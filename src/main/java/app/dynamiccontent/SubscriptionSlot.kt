package app.dynamiccontent

import json.polymorphic.DataKey
import kotlin.reflect.KClass

/**
 * A type and the key it is read under in the content format; one per type (bindDataKey).
 */
data class SubscriptionSlot(val type: KClass<*>, val key: DataKey<*>)
