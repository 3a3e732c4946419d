package storerules

import app.store.StringStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The in-memory store that the purchase module keeps its string and billing snapshot in: no change is lost. */
class MemoryStoreTest {

    @Test
    fun concurrentChangesAreAllApplied() = runBlocking {
        val store = StringStore()
        (1..200).map { launch(Dispatchers.Default) { store.store { it + "x" } } }.forEach { it.join() }
        assertEquals(200, store.state.first().length)
    }
}
