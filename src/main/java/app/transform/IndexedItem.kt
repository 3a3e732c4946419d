package app.transform

import app.condition.ConditionWrapperSerializer
import kotlinx.serialization.Serializable

/**
 * One option of a ListObservable: item, chosen while param holds.
 */
@Serializable(with = ConditionWrapperSerializer::class)
data class IndexedItem<T>(val param: BooleanParam, val item: T)
