/*
 * Robolectric tests of the paywall feature config's path from a remote config value to a
 * FeatureConfig. The TaggedRequest for FentenoConfigKey is found in the app's Koin.
 * JsonSettingsParser parses a raw value wrapped in the local Value class, and a JsonStore built
 * from the request's value-trigger serializer encodes and decodes the result. A readable condition
 * survives the round trip as a tree of condition objects; an unreadable one yields the defaults.
 */
package configvalues

import app.cache.JsonStore
import app.featuretoggle.FeatureConfig
import app.fenteno.entities.CountryData
import app.fenteno.entities.FentenoConfig
import app.fenteno.entities.FentenoConfigKey
import app.settings3.JsonSettingsParser
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.ConcatObservable
import app.transform.FalseCondition
import app.transform.IdentityTransform
import app.transform.MergedObservable
import app.transform.NotCondition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The paywall feature config, as the remote config hands it over, is parsed with its condition, stored and read back. */
@RunWith(RobolectricTestRunner::class)
class FeatureConfigStoreTest {

    @After
    fun stop() = stopKoin()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aFetchedFeatureConfigIsStoredAndReadBackWithItsCondition() = runBlocking {
        val koin = GlobalContext.get()
        val json = koin.get<Json>()
        // single fails if no request, or more than one, has this id.
        val request = koin.getAll<TaggedRequest>().single { it.id == FentenoConfigKey.INSTANCE.id }
        val fetched = """{"isEnabled":"not(false) and (true or false)","extra":{"paywall_show_config":[{"country":"de","threshold":3}]}}"""
        val parsed = JsonSettingsParser(json, listOf(request)).parseAll(mapOf(request.id to Value(fetched)))
        // The store uses the request's own trigger serializer, so it writes the same type the
        // parser produced.
        val store = JsonStore(json, (request.trigger as TriggerKind.ValueTrigger).trigger as KSerializer<FeatureConfig<FentenoConfig>>)

        val back = store.decode(store.encode(parsed.getValue(request.id) as FeatureConfig<FentenoConfig>))

        // "not(false)" becomes NotCondition(FalseCondition), and "(true or false)" becomes
        // MergedObservable(IdentityTransform, FalseCondition); "and" joins the two in a
        // ConcatObservable.
        assertEquals(ConcatObservable(NotCondition(FalseCondition), MergedObservable(IdentityTransform, FalseCondition)), back.isEnabled)
        // The extra list's entry, country "de" with threshold 3, reads back as one CountryData.
        assertEquals(FentenoConfig(listOf(CountryData("de", 3))), back.extra)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aConfigWhoseConditionCannotBeReadFallsBackToTheDefault() = runBlocking {
        val koin = GlobalContext.get()
        val request = koin.getAll<TaggedRequest>().single { it.id == FentenoConfigKey.INSTANCE.id }
        // "true maybe" holds a word the condition reader does not know.
        val fetched = """{"isEnabled":"true maybe","extra":{"paywall_show_config":[{"country":"de","threshold":3}]}}"""

        val config = JsonSettingsParser(koin.get(), listOf(request)).parseAll(mapOf(request.id to Value(fetched)))
            .getValue(request.id) as FeatureConfig<FentenoConfig>

        // Both fields fall back to their defaults: the condition to IdentityTransform, the form
        // "true" takes in the first test. The extra falls back to an empty FentenoConfig, even
        // though its JSON is readable.
        assertEquals(IdentityTransform, config.isEnabled)
        assertEquals(FentenoConfig(), config.extra)
    }

    /**
     * The value answers only as a string or bytes, and its source is remote. The numeric and
     * boolean readers throw, so a parser reading it any other way fails the test.
     */
    private class Value(private val text: String) : FirebaseRemoteConfigValue {
        override fun asString() = text
        override fun asLong() = throw IllegalArgumentException(text)
        override fun asDouble() = throw IllegalArgumentException(text)
        override fun asBoolean() = throw IllegalArgumentException(text)
        override fun asByteArray() = text.toByteArray()
        override fun getSource() = FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
    }
}
