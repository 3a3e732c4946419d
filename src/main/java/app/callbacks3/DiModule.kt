package app.callbacks3

import app.config4.RouteRegistrar
import app.data.flow.QueryFlowSource
import app.state2.StateSerializer
import dynamic.content.ListItem
import org.koin.core.error.DefinitionParameterException
import query.QueryKey
import app.config4.bind
import app.config4.module
import org.koin.ext.getFullName

fun koinModule() = module {
    single<ListItem>(RouteRegistrar.registerType(QueryKey::class))
    {
        ListItem(
            serializerFactory = { StateSerializer() },
            hint = { key, params ->
                val value = params.d<ValueProvider>(ValueProvider::class)
                    ?: throw DefinitionParameterException("No value found for type '${ValueProvider::class.getFullName()}'")
                QueryFlowSource(value.invoke())
            },
            lookupKey = {
                it is QueryKey
            }
        )
    } bind ListItem::class
}
