package app.settings3

import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.tags.TriggerKind.AlwaysTrigger
import app.tags.TriggerKind.NeverTrigger
import app.tags.TriggerKind.OnceTrigger
import app.tags.TriggerKind.ManualTrigger
import app.tags.TriggerKind.ValueTrigger
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import logging.Logger

/**
 * Extracts typed settings from source values using a list of [TaggedRequest] entries and a [Json] instance.
 * Falls back to each entry's callback when a value is missing or cannot be parsed.
 */
public class JsonSettingsParser(
	private val json: Json,
	private val entries: List<TaggedRequest>,
	private val context: CoroutineContext = Dispatchers.Default,
) {

	/**
	 * Parses all values based on the trigger type of each [TaggedRequest].
	 * Falls back to each entry's callback when no value can be found or parsed in the source.
	 *
	 * @param sources A map of keys to source values.
	 * @return A map of resolved values for each entry key.
	 */
	public suspend fun parseAll(sources: Map<String, FirebaseRemoteConfigValue>): Map<String, Any?> =
		withContext(context) {
			entries.associate { entry ->
				val id = entry.id
				// A missing key leaves the parsed value null, so the entry's callback supplies the
				// value instead.
				val source = sources[entry.id]
				val parsed = source?.let { src ->
					entry.trigger.parseEntryOf(src)
						.onFailure { ex ->
							"Failed to parse value for ${entry.id}".let {
								// Wrapping adds the entry id to the logged error and keeps the
								// parse failure as its cause.
								val e = IllegalArgumentException(it, ex)
								Logger.error(e, NullLogMessage.instance)
							}
						}
						.getOrNull()
				}

				// A value that parses successfully to null also falls through to the callback,
				// because ?: cannot tell it apart from a failure.
				val value = parsed ?: entry.callback().also {
					Logger.debug { "Using default value for ${entry.id}" }
				}

				// If two entries share an id, associate keeps the value from the later one.
				id to value
			}
		}

	/**
	 * Exceptions from any branch, including JSON decoding, become a failed Result instead of
	 * aborting the other entries.
	 */
	private fun TriggerKind.parseEntryOf(source: FirebaseRemoteConfigValue): Result<Any?> =
		runCatching {
			when (this) {
				is NeverTrigger -> source.asLong()
				is AlwaysTrigger -> source.asBoolean()
				is OnceTrigger -> source.asString()
				is ManualTrigger -> source.asDouble()
				is ValueTrigger -> json.decodeFromString(trigger, source.asString())
			}
		}

}
