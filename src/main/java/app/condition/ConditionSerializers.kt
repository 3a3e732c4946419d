package app.condition

import app.transform.BooleanParam
import kotlinx.serialization.modules.SerializersModule

/**
 * Registers ConditionSerializer as the contextual serializer for BooleanParam, tokenizing with the
 * given keyword serializers.
 */
fun buildModule(keywordConditionSerializers: List<KeywordConditionSerializer<*>>): SerializersModule =
  SerializersModule {
    contextual(
      BooleanParam::class, ConditionSerializer(
        CompositeConditionSerializer(keywordConditionSerializers)
      )
    )
  }
