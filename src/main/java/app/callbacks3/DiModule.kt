/*
 * Registers one shared ListItem with Koin, resolvable both by the QueryKey class key and by the
 * ListItem type. It matches only QueryKey values and wraps a caller-supplied flow in a
 * QueryFlowSource.
 */
package app.callbacks3

import app.data.flow.QueryFlowSource
import app.dispatch2.ClassKeys
import app.state2.StateSerializer
import dynamic.content.ListItem
import kotlinx.coroutines.flow.Flow
import org.koin.core.error.DefinitionParameterException
import state.StateValue as QueryKey
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.ext.getFullName

fun koinModule() = module {
    single<ListItem>(ClassKeys.keyOf(QueryKey::class))
    {
        // The factory needs a ValueProvider in the definition parameters and throws
        // DefinitionParameterException when none is passed. The provider's result is cast to Flow
        // without a check.
        ListItem(
            resolver = { StateSerializer() },
            factory = { key, params ->
                val value = params.getOrNull<ValueProvider>(ValueProvider::class)
                    ?: throw DefinitionParameterException("No value found for type '${ValueProvider::class.getFullName()}'")
                QueryFlowSource(value.invoke() as Flow<*>)
            },
            matcher = {
                it is QueryKey
            }
        )
    } bind ListItem::class
}
