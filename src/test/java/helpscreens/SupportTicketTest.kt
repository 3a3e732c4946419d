/*
 * Tests the contact flow of the help screen, from the form's Send to the help desk request.
 * openForm builds the help activity with help type "support", taps the second subject and returns
 * the activity together with the form's view. Each test fills the address field (input1) and the
 * message field (input2), then presses Send. A refused address must produce a status message, no
 * kept ticket and no sent screen. An accepted one must keep a ticket in the HelpRepository and
 * enqueue unique work. The test then builds the worker through the app's own WorkerFactory and
 * runs it twice: with the tickets path down it must ask to retry and keep the ticket, and with the
 * path up it must succeed and clear it.
 */
package helpscreens

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.free.vpn.R
import com.quarato.feature.help.presentation.activity.HelpActivity
import help.entities.CustomField
import help.ui.CreateEmailFragment
import help.ui.EmailSentFragment
import help.ui.SelectSubjectFragment
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.awaitWhileLooping
import repository.HelpRepository

/**
 * The contact screen (help type "support"): a subject, the form's Send keeps the ticket and
 * schedules PostTicketToRemoteWorker, whose run posts it to the help desk (the stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class SupportTicketTest {
    /**
     * The rule's down and up calls below decide whether the tickets path answers the worker.
     */
    @get:Rule val backend = BackendRule(programKey = false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The help screen as the always-on guidance opens it ("support"), then the subject "Cannot connect". */
    private fun openForm(): Pair<HelpActivity, android.view.View> {
        val app = RuntimeEnvironment.getApplication()
        idle()
        // The "support" help type opens the help screen on its subject list rather than on the FAQ
        // topics.
        val help = Robolectric.buildActivity(HelpActivity::class.java, Intent(app, HelpActivity::class.java).putExtra("help_type", "support")).setup().get()
        idle()
        val subjects = help.supportFragmentManager.fragments.single { it is SelectSubjectFragment }
        // The second row of the subject list; tapping it opens the form.
        subjects.requireView().findViewById<RecyclerView>(R.id.recycler).getChildAt(1).performClick()
        idle()
        return help to help.supportFragmentManager.fragments.single { it is CreateEmailFragment }.requireView()
    }

    /** The support address itself is no user's address: the form says so and nothing is kept or sent. */
    @Test
    fun theSupportAddressIsRefused() {
        val (help, form) = openForm()
        // input1 is the address and input2 the message, as the fields checked on the kept ticket
        // show.
        form.findViewById<EditText>(R.id.input1).setText("support@example.com")
        form.findViewById<EditText>(R.id.input2).setText("It does not connect")
        form.findViewById<android.view.View>(R.id.button).performClick()
        idle()
        assertEquals("Enter a valid e-mail address", form.findViewById<android.widget.TextView>(R.id.status_text).text.toString())
        // first() takes the repository's current list of pending tickets; an empty list means
        // nothing was kept.
        assertTrue(awaitWhileLooping { GlobalContext.get().get<HelpRepository>().getPendingTickets().first() }.isEmpty())
        assertTrue(help.supportFragmentManager.fragments.none { it is EmailSentFragment })
    }

    @Test
    fun aSentTicketReachesTheHelpDeskThroughTheWorker() {
        val app = RuntimeEnvironment.getApplication()
        val (help, form) = openForm()
        form.findViewById<EditText>(R.id.input1).setText("user@mail.example")
        form.findViewById<EditText>(R.id.input2).setText("It does not connect from the hotel")
        form.findViewById<android.view.View>(R.id.button).performClick()
        // Waits until a non-empty list is emitted; single() then requires exactly one kept ticket.
        val sent = awaitWhileLooping { GlobalContext.get().get<HelpRepository>().getPendingTickets().first { it.isNotEmpty() } }.single()
        assertEquals("user@mail.example", sent.ticketRequestBody.ticket.requester.email)
        // the device report: the subject's tag among the help desk's fields, the report under the message
        assertTrue(CustomField("30536474110611", "cantconnectv2") in sent.ticketRequestBody.ticket.customFields)
        // The description is the message, a blank line, an "Additional Info:" header and then
        // lines of device report.
        val body = sent.ticketRequestBody.ticket.comment.description
        assertTrue(body, body.startsWith("It does not connect from the hotel\n\nAdditional Info:\n"))
        assertTrue(body, "Email: user@mail.example" in body && "Subscription Status: inactive" in body)
        vpnengines.loopUntil { help.supportFragmentManager.fragments.any { it is EmailSentFragment } }
        assertTrue(help.supportFragmentManager.fragments.any { it is EmailSentFragment })

        // ENQUEUED means the work is only scheduled; the test runs the worker itself below instead
        // of letting WorkManager do it.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(HelpRepository.WORK_NAME).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos.map { it.state })
        // The application provides WorkManager's configuration, so this factory builds the worker
        // the same way WorkManager would.
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // Runs each task on the calling thread, so the worker's background work finishes inside
        // the test's own calls.
        val direct = Executor { it.run() }
        // The parameters give empty input, no tags and a first attempt; the progress and
        // foreground updaters throw, so any use of them fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        // The worker is looked up by its class name and cast so that doWork can be called
        // directly.
        val worker = factory.createWorker(app, "com.quarato.feature.help.data.work.PostTicketToRemoteWorker", params) as CoroutineWorker
        // the help desk refusing it: the ticket stays and the worker asks to run again
        backend.down("/api/v2/tickets")
        // With the path down, doWork must return retry, and the pending list must still hold the
        // same ticket.
        assertEquals(ListenableWorker.Result.retry(), awaitWhileLooping { worker.doWork() })
        assertEquals(listOf(sent), awaitWhileLooping { GlobalContext.get().get<HelpRepository>().getPendingTickets().first() })

        // With the path back up, the same worker instance runs again; it must succeed and leave no
        // pending ticket.
        backend.up("/api/v2/tickets")
        assertEquals(ListenableWorker.Result.success(), awaitWhileLooping { worker.doWork() })
        assertTrue(awaitWhileLooping { GlobalContext.get().get<HelpRepository>().getPendingTickets().first() }.isEmpty())
    }
}
