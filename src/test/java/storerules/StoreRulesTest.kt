/*
 * Exercises the message store with a String state: each MessageFunction maps the state to an
 * Update of next state plus commands, and the store runs each command through a reducer whose Flow
 * of messages is fed back in. The fixture messages append one letter each, so the final string
 * shows the order of reduction. Stores run on their own SupervisorJob scopes, which each test
 * cancels at its end. The last three tests call the message and event helpers directly, with no
 * store.
 */
package storerules

import app.events5.Action2
import app.events5.CombinedMsg
import app.events5.MessageFunction
import app.events5.Msg
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.StopMarker
import app.events5.Store
import app.events5.Update
import app.events5.consume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The store's rules: reduce in order, run commands after the state is published, feed their messages back. */
class StoreRulesTest {

    /** Appends a letter to the state; optionally asks for commands. */
    private data class Append(val letter: String, val commands: List<Action2> = emptyList()) : MessageFunction<String> {
        /**
         * The Update carries both the next state and the commands; an empty list asks for no work.
         */
        override fun invoke(state: String): Update = Msgs.create(state + letter, commands)
    }

    /** A command whose handler sends back one Append. */
    private data class SendBack(val letter: String) : Action2

    /** A command that records the state its handler saw. */
    private object Observe : Action2

    /**
     * Marked with StopMarker, the case the cancellation test expects to run even after the scope
     * is gone.
     */
    private object MustFinish : Action2, StopMarker

    /**
     * Suspends on the state flow until a value matches, failing after five seconds rather than
     * hanging.
     */
    private fun waitFor(store: Store<String>, predicate: (String) -> Boolean): String = runBlocking {
        withTimeout(5_000) { store.state.first(predicate) }
    }

    @Test
    fun messagesAreReducedInTheOrderTheyWereAccepted() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val store = Store.create(initial = "", scope = scope)
        "abcdefgh".forEach { store.accept(Append(it.toString())) }
        assertEquals("abcdefgh", waitFor(store) { it.length == 8 })
        scope.cancel()
    }

    @Test
    fun aCommandsMessagesComeBackToTheStoreAndItSeesThePublishedState() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val seen = CopyOnWriteArrayList<String>()
        lateinit var store: Store<String>
        // SendBack returns one Append to feed back, and Observe records the current published
        // state and emits nothing.
        val reducer: (Action2) -> Flow<Msg> = { command ->
            when (command) {
                is SendBack -> flowOf(Append(command.letter))
                // store is read only when the flow is collected, which happens after the lateinit
                // assignment below.
                Observe -> flow { seen.add(store.state.value) }
                else -> emptyFlow()
            }
        }
        store = Store.create(initial = "", reducer = reducer, scope = scope)
        // One message asks for two commands: after "a" is reduced, Observe should see "a", and
        // SendBack yields the "b" that makes "ab".
        store.accept(Append("a", listOf(Observe, SendBack("b"))))
        assertEquals("ab", waitFor(store) { it == "ab" })
        // The command started only after its message's state was published.
        runBlocking { withTimeout(5_000) { while (seen.isEmpty()) kotlinx.coroutines.delay(10) } }
        // single also checks that Observe ran once; a non-empty value means it did not see the
        // initial state.
        assertNotEquals("", seen.single())
        scope.cancel()
    }

    @Test
    fun aStopMarkerCommandRunsEvenWhenTheScopeIsCancelledWhileItsMessageIsReduced() {
        val marked = CountDownLatch(1)
        val ordinary = CountDownLatch(1)
        // Unconfined starts coroutines in the calling thread without dispatching.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val reducer: (Action2) -> Flow<Msg> = { command ->
            flow { if (command === MustFinish) marked.countDown() else ordinary.countDown() }
        }
        val store = Store.create(initial = "", reducer = reducer, scope = scope)
        // The screen closes (its scope is cancelled) while the last message is being reduced.
        val closing = object : MessageFunction<String> {
            override fun invoke(state: String): Update {
                // Cancelling inside the reduction means the commands come back to a store whose
                // scope is already cancelled.
                scope.cancel()
                return Msgs.create(state, listOf(SendBack("x"), MustFinish))
            }
        }
        store.accept(closing)
        assertTrue(marked.await(5, TimeUnit.SECONDS))
        // The ordinary SendBack never ran: its latch still counts 1.
        assertEquals(1L, ordinary.count)
    }

    @Test
    fun aCombinedMessageReducesItsPartsInOrderAndKeepsAllTheirCommands() {
        val combined = CombinedMsg(listOf(Append("a", listOf(SendBack("1"))), Append("b", listOf(SendBack("2")))))
        // Invoked with no store: "_" becomes "_ab", and the commands are joined in the order of
        // the parts.
        val update = combined("_")
        assertEquals("_ab", update.state)
        assertEquals(listOf(SendBack("1"), SendBack("2")), update.commands)
    }

    @Test
    fun appendingACommandKeepsTheEarlierOnesFirstAndRunningCommandsLeavesTheStateAlone() {
        val update = Msgs.append2L(Msgs.create("s", listOf(SendBack("1"))), SendBack("2"))
        assertEquals(listOf(SendBack("1"), SendBack("2")), update.commands)
        // fromList makes a message that keeps the state and only issues the given commands;
        // identity keeps the state and issues none.
        val run = Msgs.fromList(listOf(SendBack("3")))("unchanged")
        assertEquals(Update("unchanged", listOf(SendBack("3"))), run)
        assertEquals(Update("same", emptyList<Action2>()), Msgs.identity()("same"))
    }

    @Test
    fun aOneTimeEventDeliversOncePerScopeAfterTheEventBeforeIt() {
        // second is chained to first, so consuming second delivers first's content before its own.
        val first = OneTimeEvent("first")
        val second = OneTimeEvent("second", first)
        val got = mutableListOf<String>()
        second.consume { got.add(it) }
        // A second consume in the same default scope delivers nothing, while a new scope name
        // receives both again.
        second.consume { got.add(it) }
        assertEquals(listOf("first", "second"), got)
        second.consume("other screen") { got.add(it) }
        assertEquals(listOf("first", "second", "first", "second"), got)
    }
}
