package app.transform

import app.condition.ConditionalValueSerializer
import kotlinx.serialization.Serializable

/**
 * A conditional value: options in order, each with its condition; the value is the first option
 * whose condition holds (see applyTransformList).
 */
@Serializable(with = ConditionalValueSerializer::class)
data class ListObservable<T>(val items: List<IndexedItem<T>>)

/**
 * The name the subscription banner's config gives its conditional position.
 */
typealias Observable<T> = ListObservable<T>
