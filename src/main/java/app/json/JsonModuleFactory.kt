package app.json

import app.definitions.DefinitionFactory
import json.JsonFactory
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

fun createModule(): Module =
    module {
        ModuleSerializerResolver.configure(this)
    }

private object ModuleSerializerResolver {
    fun configure(module: Module) {
        // factory creates a new Json on every request, built from every SerializersModule bound in
        // the container.
        module.factory<Json>(definition = DefinitionFactory { JsonFactory.build(getAll()) })
    }
}
