package dynamic.content

import json.polymorphic.DataKey
import kotlinx.serialization.KSerializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * One kind of pending value of the content: its serializer for a value type ([resolver]), its
 * handler ([factory]) and the test for its values ([matcher]).
 */
class ListItem(
    val resolver: (KSerializer<*>) -> DataKey<*>,
    val factory: (Scope, ParametersHolder) -> Any?,
    val matcher: (Any?) -> Boolean,
)
