package app.dynamiccontent

import app.constraint2.ConstraintLayoutRef
import app.content.serializers.BasicViewSerializers
import app.content.serializers.ChainSerializers
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import app.serialization.createTextDataModule
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.layout.anchor.serializer as refSerializer

/**
 * The content's decoders in the program's Json, as far as they build: the elements Box, Text,
 * ConstraintLayout, CircularProgressIndicator and Spacer with the chains, and plain or
 * parameterized texts. It gives way to the full tables when they build (app.di2's createModule
 * with ContentModule.buildModule's ViewGroupChildSerializer, and DynamicContentModules' text
 * plug-ins), which register the same classes.
 */
val contentJsonModule = module {
    single<SerializersModule>(named("dynamic-content-elements")) {
        val views = listOf(
            BasicViewSerializers.boxSerializer,
            BasicViewSerializers.circularProgressSerializer,
            BasicViewSerializers.constraintLayoutSerializer,
            BasicViewSerializers.spacerSerializer,
            BasicViewSerializers.textSerializer,
        )
        val element = PolymorphicJsonSerializer<Element>(
            "ViewGroupChild",
            (views + ChainSerializers.chainSerializers).toSelectors(),
            { value ->
                when (value) {
                    is Box -> BasicViewSerializers.boxSerializer
                    is CircularProgressIndicator -> BasicViewSerializers.circularProgressSerializer
                    is ConstraintLayout -> BasicViewSerializers.constraintLayoutSerializer
                    is Spacer -> BasicViewSerializers.spacerSerializer
                    is Text -> BasicViewSerializers.textSerializer
                    else -> ChainSerializers.chainSerializer
                }
            },
        )
        SerializersModule {
            include(createTextDataModule(emptyList()))
            contextual(ConstraintLayoutRef::class, refSerializer)
            contextual(Element::class, element)
        }
    } bind SerializersModule::class
}
