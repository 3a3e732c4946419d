/*
 * Checks the json.polymorphic helpers by building serializers and passing JsonElements through
 * kotlinx.serialization's Json. decodeWith accepts either a one-entry wrapper keyed by the name or
 * an object carrying a "type" field, and rejects an untyped object with several entries.
 * newValueMatcher matches a string by its prefix and suffix, and createSealedSerializer and
 * singleChildDecoder pair an encoder and a decoder with such a matcher. The tests share no state
 * except the default Json instance and refDecoder.
 */
package configvalues

import json.polymorphic.createSealedSerializer
import json.polymorphic.decodeWith
import json.polymorphic.newKeyMatcher
import json.polymorphic.newValueMatcher
import json.polymorphic.singleChildDecoder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules by which the dynamic-content JSON picks and reads a polymorphic form. */
class PolymorphicDecodersTest {

    /**
     * The default Json instance, used for every decode and encode below.
     */
    private val json = Json

    /** Reads {"ref": "..."} or a bare string, as the state actions do. */
    private val refDecoder: (Json, JsonElement) -> Any? = { _, element ->
        (element as? JsonObject)?.get("ref")?.jsonPrimitive?.content ?: (element as? JsonPrimitive)?.content
    }

    @Test
    fun aOneEntryWrapperIsUnwrappedAndATypedObjectIsReadWhole() {
        // The encoder wraps the value in a JsonPrimitive; refDecoder is the only decoder tried.
        val serializer = decodeWith("OnClearState", { j, v -> JsonPrimitive(v as String) }, listOf(refDecoder))
        // Unwrapped, the inner "abc" reaches refDecoder as a bare primitive and comes back as
        // "abc".
        val wrapped = buildJsonObject { put("OnClearState", "abc") }
        // This object is passed whole to refDecoder, so the result comes from its "ref" field
        // ("xyz"), not from "type".
        val typed = buildJsonObject { put("type", "OnClearState"); put("ref", "xyz") }
        assertEquals("abc", json.decodeFromJsonElement(serializer, wrapped))
        assertEquals("xyz", json.decodeFromJsonElement(serializer, typed))
        // Encoding produces the wrapper form, not the typed one.
        assertEquals(wrapped, json.encodeToJsonElement(serializer, "abc"))
    }

    /**
     * With two entries and no "type", neither the wrapper form nor the typed form applies.
     */
    @Test(expected = SerializationException::class)
    fun anUntypedObjectWithTwoEntriesIsRejected() {
        val serializer = decodeWith("OnClearState", { _, v -> JsonPrimitive(v as String) }, listOf(refDecoder))
        json.decodeFromJsonElement(serializer, buildJsonObject { put("a", "1"); put("b", "2") })
    }

    @Test
    fun aValueMatcherTakesTheKeyBetweenItsAffixesAndIgnoresCase() {
        val matcher = newValueMatcher("OnClearState(", ")")
        // The prefix is matched case-insensitively: lower case "onclearstate(" still matches.
        assertTrue(matcher.matches(JsonPrimitive("onclearstate(abc)")))
        // Called on a string, the matcher returns the text between the affixes.
        assertEquals("abc", matcher("OnClearState(abc)"))
        // Without the ")" suffix there is no match.
        assertFalse(matcher.matches(JsonPrimitive("OnClearState(abc")))
        // "OnClear(" is shorter than the prefix "OnClearState(" and does not match.
        assertFalse(matcher.matches(JsonPrimitive("OnClear(")))
        // Only primitives are matched; an object whose key would match is refused.
        assertFalse(matcher.matches(buildJsonObject { put("OnClearState(abc)", 1) }))
    }

    @Test
    fun aSealedSerializerDecodesTheNameInsideTheDiscriminator() {
        // The encoder puts the affixes around the value; the decoder receives only the extracted
        // name and upper-cases it.
        val serializer = createSealedSerializer<String>("OnClearState", { v, _ -> "OnClearState($v)" }, { _, name -> name.uppercase() },
            newValueMatcher("OnClearState(", ")"))
        // "OnClearState(abc)" yields the name "abc", which the decoder turns into "ABC".
        assertEquals("ABC", json.decodeFromJsonElement(serializer, JsonPrimitive("OnClearState(abc)")))
        // Encoding does not go through the decoder, so "abc" stays lower case.
        assertEquals(JsonPrimitive("OnClearState(abc)"), json.encodeToJsonElement(serializer, "abc"))
    }

    @Test
    fun aSingleChildDecoderReadsTheKeyOfItsOnlyEntry() {
        // The key matcher checks the single entry's key; the decoder gets the text between the
        // key's affixes together with the entry's value.
        val serializer = singleChildDecoder<String>("OnUpdateTextState", { _, v -> JsonPrimitive(v) },
            listOf({ _, key, value -> key + "=" + value.jsonPrimitive.content }), newKeyMatcher("OnUpdateTextState(", ")"))
        val element = buildJsonObject { put("OnUpdateTextState(title)", "Hi") }
        assertTrue(serializer.isValid(element))
        // The key "OnUpdateTextState(title)" gives "title" and the value gives "Hi", joined as
        // "title=Hi".
        assertEquals("title=Hi", json.decodeFromJsonElement(serializer, element))
        // A key with a different prefix makes the element invalid.
        assertFalse(serializer.isValid(buildJsonObject { put("OnClearState(title)", "Hi") }))
    }
}
