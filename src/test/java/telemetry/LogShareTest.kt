/*
 * Writes a debug log into filesDir and gets its content URI from the app's FileProvider. It then
 * reads the file back through the ContentResolver, which confirms that the provider's paths expose
 * the file.
 */
package telemetry

import android.app.Application
import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The debug log file in the app's files directory is shared as a content URI of the app's FileProvider. */
@RunWith(RobolectricTestRunner::class)
class LogShareTest {

    @Test
    fun theDebugLogIsReadableThroughTheFileProvider() {
        val app = RuntimeEnvironment.getApplication() as Application
        val authority = "${app.packageName}.fileprovider"
        // Creates the provider from its manifest entry so the resolver can reach it; the !! fails
        // if no provider claims the authority.
        Robolectric.buildContentProvider(FileProvider::class.java).create(app.packageManager.resolveContentProvider(authority, 0)!!)
        val log = File(app.filesDir, "su_debug_log.txt").apply { writeText("connected\n") }

        val uri = FileProvider.getUriForFile(app, authority, log)

        // The logs segment is the name that the provider's path configuration gives the files
        // directory.
        assertEquals("content://$authority/logs/su_debug_log.txt", uri.toString())
        assertEquals("connected\n", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
