package app.ads.banner

import app.command.Command
import app.command.CommandDispatcher
import app.events5.Action2
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** The plain banner screen's command router: each of its commands goes to [dispatcher], whose flows give messages. */
class BannerInteractor(private val dispatcher: CommandDispatcher) : (Action2) -> Flow<Msg> {
    override fun invoke(command: Action2): Flow<Msg> = dispatcher(command as Command).filterIsInstance<Msg>()
}
