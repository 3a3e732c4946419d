package banner

import app.events5.Consumer
import app.events5.EventFactory
import app.events5.OneTimeEvent
import app.handlers.NoOpEventHandler
import app.router.BannerContentWrapper
import app.router.RequestHolder

/** Empties a home screen banner slot: its content becomes the no-op screen. */
object BannerHider {

    private val hidden = BannerContentWrapper(NoOpEventHandler.INSTANCE)

    /** A slot already emptied keeps its event, so it is not emptied again. */
    fun hideBanner(event: Consumer<RequestHolder>?): Consumer<RequestHolder> =
        (event as? OneTimeEvent<*>)?.takeIf { it.content == hidden }?.let {
            @Suppress("UNCHECKED_CAST")
            it as Consumer<RequestHolder>
        } ?: EventFactory.create(hidden)
}
