/*
 * Shows live logcat lines that contain "VPN_Super" in a scrolling text view, preceded by the
 * current IP from LogViewModel. After the view is created, the fragment waits for the first IP
 * value, then collects buildLogFlow. That flow starts logcat processes on the injected dispatcher
 * and emits the matching lines. Each line is appended with a separator, and the view is scrolled
 * to the bottom. The menu can clear the logcat buffer and then the view, or share the displayed
 * text as plain text.
 */
package app.debuglog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dispatch2.AppDispatchers
import com.free.allconnect.logger.LogScrollView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LogViewModel
import java.util.Locale
import res.Ids
import res.Layouts
import res.Menus

class LogFragment : Fragment() {
    /**
     * Assigned in onCreateView; shareLog and the clear action both read it, so they depend on the
     * view having been created.
     */
    private lateinit var logView: TextView
    private lateinit var scrollView: LogScrollView

    /**
     * Koin-injected named dispatcher. It runs the blocking logcat work for both the flow and the
     * clear action.
     */
    private val dispatcher: CoroutineDispatcher by inject(AppDispatchers.networkDispatcher)
    private val viewModel by viewModel<LogViewModel>()

    private fun shareLog() {
        if (isAdded && context != null) {
            val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                // Shares the text currently shown, including the IP line and separators, not the
                // raw logcat output.
                putExtra(Intent.EXTRA_TEXT, logView.text)
                putExtra(Intent.EXTRA_SUBJECT, "Supper Log")
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, "Share Supper Log")
            startActivity(shareIntent)
        }
    }

    /**
     * Cold flow: each collection starts new logcat processes. The reader is closed by use when
     * reading ends or fails.
     */
    private fun buildLogFlow(): Flow<String> {
        return flow {
            Runtime.getRuntime().exec("logcat -b main -G1M") // set main buffer size to 1M
            Runtime.getRuntime().exec("logcat -v time")
                .inputStream
                .bufferedReader()
                .use { reader ->
                    reader.lineSequence()
                        .filter { line -> line.matches(".*VPN_Super.*".toRegex()) }
                        .forEach { emit(it) }
                }

        }.flowOn(dispatcher)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(Menus.menu_log, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)

        val layout = inflater.inflate(Layouts.fragment_log, container, false)
        logView = layout.findViewById(Ids.log_text)
        scrollView = layout.findViewById(Ids.log_scroll)
        return layout
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        Ids.action_clear ->
            true.also {
                lifecycleScope.launch {
                    withContext(dispatcher) { Runtime.getRuntime().exec("logcat -c") }
                    logView.text = ""
                }
            }
        Ids.action_share -> {
            shareLog()
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the view model's flow emits, so the IP line always precedes
            // any log lines.
            logView.append(String.format(Locale.ENGLISH, "CURRENT_IP=%1s\n", viewModel.currentIpFlow().first()))
            buildLogFlow().collect {
                // scrollToBottom keeps the newest line visible after each append.
                logView.append("$it\n-----------------------------\n")
                scrollView.scrollToBottom()
            }
        }
    }
}
