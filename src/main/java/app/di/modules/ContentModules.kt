/*
 * Registers ModuleDefinition singletons for HtmlTextData and UriSafeTextData in a Koin module.
 * Each one pairs its type with a serializer factory that returns a fixed serializer object. Each
 * also has a handler factory that ignores both arguments and returns a fixed mapper object.
 */
package app.di.modules

import dispatch.keyOf
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.serialization.HtmlTextSerializer
import app.serialization.UriSafeSerializer
import text.EncodedUriMapper
import text.LinkStyleMapper
import app.textdata.HtmlTextData
import app.textdata.UriSafeTextData

fun createContentModule(): Module {
    return module {
        // Binding to ModuleDefinition lets getAll<ModuleDefinition>() in
        // createDynamicContentModule collect this entry with the other definitions.
        single(keyOf(HtmlTextData::class)) {
            ModuleDefinition(
                HtmlTextData::class,
                { HtmlTextSerializer },
                { _, _ -> LinkStyleMapper }
            )
        } bind ModuleDefinition::class
        single(keyOf(UriSafeTextData::class)) {
            ModuleDefinition(
                UriSafeTextData::class,
                { UriSafeSerializer },
                { _, _ -> EncodedUriMapper }
            )
        } bind ModuleDefinition::class
    }
}
