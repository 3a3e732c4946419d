package app.transform

import app.condition.ConditionalValueSerializer
import app.result.Status
import kotlinx.serialization.Serializable

/**
 * A conditional value: options in order, each with its condition; the value is the first option
 * whose condition holds (see applyTransformList). As a value of the dynamic content it is a pending one,
 * which the content's Reducer resolves (DynamicContentSerialization).
 */
@Serializable(with = ConditionalValueSerializer::class)
data class ListObservable<T>(val items: List<IndexedItem<T>>) : Status.Pending()

/**
 * The name the subscription banner's config gives its conditional position.
 */
typealias Observable<T> = ListObservable<T>
