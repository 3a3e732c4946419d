package app.condition

import app.transform.BaseTransformer
import app.transform.BooleanParam
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModule

/**
 * Registers ConditionSerializer as the contextual serializer for BooleanParam, tokenizing with the
 * given serializers of the registered condition classes.
 */
fun buildModule(keywordConditionSerializers: List<Pair<KClass<out BaseTransformer>, ConditionTokenSerializer<BooleanParam>>>): SerializersModule =
  SerializersModule {
    contextual(
      BooleanParam::class, ConditionSerializer(
        CompositeConditionSerializer(keywordConditionSerializers)
      )
    )
  }
