/*
 * Wraps one Server as a level-1, type-1 entry in an expandable multi-type list and loads that
 * server's country flag into an ImageView through Coil. Equality and hash depend only on the
 * wrapped Server, so two items wrapping equal servers count as the same entry.
 */
package app.servers

import android.widget.ImageView
import app.connect3.Server
import app.locale2.LanguageIndexer
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import logging.AppLogger

class CountryItem(
    val country: Server
): AbstractExpandableItem<Server>(), MultiItemEntity {
    fun loadFlag(view: ImageView) {
        val indexer = LanguageIndexer(view.context)
        // An exception from the index lookup or from building the request logs and shows the
        // default flag. Failures during Coil's later asynchronous load are not caught here.
        try {
            val index = indexer.lookupIndex(country.country)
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

    /**
     * Type 1 and level 1 set these items apart from ServerItem's type 0, level 0 entries.
     */
    override fun getItemType() = 1

    override fun getLevel() = 1

    override fun hashCode(): Int = country.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CountryItem

        if (country != other.country) return false

        return true
    }
}
