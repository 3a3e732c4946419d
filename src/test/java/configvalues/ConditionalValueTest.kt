package configvalues

import app.condition.buildModule
import app.transform.ConcatObservable
import app.transform.FalseCondition
import app.transform.IdentityTransform
import app.transform.IndexedItem
import app.transform.ListObservable
import app.transform.NotCondition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The rules by which a remote config's conditional value (app.condition's ConditionalValue serializers) is read and written. */
class ConditionalValueTest {

    /** The program's Json reads condition texts through the contextual BooleanParam serializer (here with its built-in words only). */
    private val json = Json { serializersModule = buildModule(emptyList()) }
    private val serializer = ListObservable.serializer(Int.serializer())

    private fun read(text: String) = json.decodeFromString(serializer, text)

    @Test
    fun theFourFormsReadTheSameOptionsInOrder() {
        val options = ListObservable(listOf(IndexedItem(ConcatObservable(IdentityTransform, NotCondition(FalseCondition)), 1), IndexedItem(IdentityTransform, 2)))
        val list = """[{"true and not false": 1}, {"TRUE": 2}]"""
        assertEquals(options, read(list))
        assertEquals(options, read("""{"conditionalvalue": $list}"""))
        assertEquals(options, read("""{"type": "ConditionalValue", "options": $list}"""))
        // A value given without conditions is its one option, always chosen.
        assertEquals(ListObservable(listOf(IndexedItem(IdentityTransform, 7))), read("7"))
        // Written, it reads back the same.
        assertEquals(options, read(json.encodeToString(serializer, options)))
    }

    @Test
    fun malformedConditionalValuesAreRejected() {
        // A typed object needs its options; the key form takes no other key; an option names one condition.
        assertThrows(SerializationException::class.java) { read("""{"type": "ConditionalValue", "values": []}""") }
        assertThrows(SerializationException::class.java) { read("""{"ConditionalValue": [], "default": 1}""") }
        assertThrows(SerializationException::class.java) { read("""[{"true": 1, "false": 2}]""") }
        assertThrows(SerializationException::class.java) { read("""[{"true false": 1}]""") }
    }
}
