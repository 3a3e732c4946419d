/*
 * Shows text appended to the app's debug log file in a list, and shares that file through a menu
 * action. Once the view exists, a coroutine records the file's current length as the starting
 * offset. While the view is at least STARTED, it streams chunks from that offset out of
 * ChunkedFileReader into LogAdapter. The offset advances with each chunk, so a stop and restart
 * resumes after the last chunk shown. The share action exposes the same file through FileProvider
 * with a read grant.
 */
package app.debuglog

import adapters.LogAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding3.ListBinding
import kotlinx.coroutines.launch
import pl.ChunkedFileReader
import java.io.File
import res.Ids
import res.Menus

class DebugLogFragment : Fragment() {

    companion object {
        private const val LOG_FILE_NAME = "su_debug_log.txt"
    }

    /**
     * Set in onCreateView and read with !! afterwards, so any use must come after the view is
     * created.
     */
    private var _binding: ListBinding? = null
    private val adapter = LogAdapter()
    /**
     * Offset into the log file where the next read starts. It begins at the file's length, then
     * follows each chunk's nextOffset.
     */
    private var lastSize: Long = 0L

    /** Lazy file store: just gives us chunks of new text on demand. */
    private val logStore by lazy {
        // requireContext runs on first access, which happens inside the onViewCreated coroutine
        // while the fragment is attached.
        ChunkedFileReader(File(requireContext().filesDir, LOG_FILE_NAME))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ListBinding.inflateAttach(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        _binding!!.recyclerView.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Starting at the current length skips text already in the file, so only later writes
            // appear. For example, with a 500-byte file, reading starts at offset 500.
            lastSize = File(requireContext().filesDir, LOG_FILE_NAME).length()
            // The block is cancelled on stop and runs again on each return to STARTED, so
            // readChunks is re-called with the updated lastSize instead of rereading from the
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                logStore
                    .readChunks(lastSize)
                    .collect { chunk ->
                        adapter.submit(chunk.text)
                        lastSize = chunk.nextOffset
                    }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(Menus.menu_log, menu)
        // Hide the clear action
        menu.findItem(Ids.action_clear)?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only the share action is handled here; every other item goes to the superclass.
            Ids.action_share -> {
                shareLog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun shareLog() {
        val ctx = requireContext()
        val logFile = File(ctx.filesDir, LOG_FILE_NAME)
        // Without the file there is nothing to share, so the user gets a toast and no intent is
        // sent.
        if (!logFile.exists()) {
            Toast.makeText(requireContext(), "Log file does not exist", Toast.LENGTH_SHORT).show()
            return
        }
        // The authority must match a FileProvider declared for this package whose paths cover
        // filesDir; otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            /* context = */ ctx,
            /* authority = */ "${ctx.packageName}.fileprovider",
            /* file = */ logFile
        )
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The grant lets the chosen receiving app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(share, null))
    }

}
