/*
 * Turns a ServerGroup into a level-0, type-0 entry in an expandable multi-type list. Its read-only
 * properties read the group on every access, so they always reflect the group's current values.
 * Flag loading works like CountryItem's but looks up the group's country. Equality and hash use
 * only the wrapped group, so equal groups give equal items.
 */
package app.servers

import android.widget.ImageView
import app.connect3.Server
import app.connect3.ServerGroup
import app.locale2.LanguageIndexer
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import logging.AppLogger

class ServerItem(
    private val server: ServerGroup
): AbstractExpandableItem<Server>(), MultiItemEntity {
    val name: String
        get() = server.countryName
    val country: Server
        get() = server.fastestServer
    /**
     * The ping Duration is truncated to whole milliseconds, so 1.8 ms reads as 1.
     */
    val timestamp: Long
        get() = server.pingTime.inWholeMilliseconds
    /**
     * Entries can be null, so callers must handle null children.
     */
    val children: List<Server?>
        get() = server.serverList
    val isFavorite: Boolean
        get() = server.hasPingTime
    fun loadFlag(view: ImageView) {
        val indexer = LanguageIndexer(view.context)
        // Any exception thrown while looking up the index or building the request is logged, and
        // the view falls back to LanguageIndexer.defaultFlag.
        try {
            val index = indexer.lookupIndex(server.country)
            Coil.imageLoader(view.context).enqueue(
                ImageRequest.Builder(view.context)
                    .data(index)
                    .target(view)
                    .build()
            )
        } catch (e: Exception) {
            AppLogger.error(e)
            view.setImageResource(LanguageIndexer.defaultFlag)
        }
    }

    override fun getItemType() = 0

    override fun getLevel() = 0

    override fun hashCode(): Int = server.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ServerItem

        if (server != other.server) return false

        return true
    }
}
