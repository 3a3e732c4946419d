/*
 * Handles a session by returning a cold flow that emits nothing and calls session.config() only
 * when collected.
 */
package app.effects

import app.events5.MessageHandler
import app.events5.StopMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object EffectHandler : MessageHandler<SessionDelegate, Flow<Nothing>>, StopMarker {
    override fun handle(session: SessionDelegate): Flow<Nothing> = flow { session.config() }
}
