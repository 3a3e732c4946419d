/*
 * Builds a SerializersModule that registers a TextDataSerializer, configured with the given
 * plugins, as the contextual serializer for TextData.
 */
package app.serialization

import app.serialization.spec.PluggableSerializerSpec
import app.textdata.TextData
import kotlinx.serialization.modules.SerializersModule

fun createTextDataModule(
  plugins: List<PluggableSerializerSpec>,
) : SerializersModule {
  return SerializersModule {
    contextual(TextData::class, TextDataSerializer(plugins))
  }
}
