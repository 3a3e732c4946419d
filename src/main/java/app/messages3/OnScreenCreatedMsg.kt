/*
 * Records a newly created screen as current and requests the dynamic content that the screen's
 * content points to.
 */
package app.messages3

import app.session4.LoadDynamicContentCmd
import app.dynamiccontent2.DynamicContentScreen
import app.events5.MessageFunction
import app.events5.Update
import app.events5.update as updateState
import app.events5.with
import model.MessageContext

data class OnScreenCreatedMsg(val screen: DynamicContentScreen) :
    MessageFunction<MessageContext> {
    override fun invoke(context: MessageContext): Update = when {
        // An equal current screen returns the state unchanged, so its content is not requested
        // again.
        context.currentScreen == screen -> context.updateState()
        else -> context.copy(currentScreen = screen)
            .with(LoadDynamicContentCmd(screen.content))
    }
}
