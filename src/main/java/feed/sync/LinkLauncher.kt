/*
 * Starts a coroutine that fetches metrics metadata for empty server details, resolves it with the
 * link into a log entry and hands the entry to the sink.
 */
package feed.sync

import app.callbacks.Handler2
import app.model2.LinkSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import serverlogs.entity.ServerDetails

internal class LinkLauncher(
    private val repository: Handler2,
    private val processor: PageResolverSource,
    private val sink: LinkSink,
    private val scope: CoroutineScope,
) : CheckPermissionResultCmd {

    override fun launch(link: String, id: Int?) {
        // launch returns before this work runs, and failures go to the scope rather than to the
        // caller.
        scope.launch {
            val metadata = repository(ServerDetails.EMPTY)
            val entry = processor.resolve(link = link, id = id, metadata = metadata)
            sink(entry)
        }
    }
}
