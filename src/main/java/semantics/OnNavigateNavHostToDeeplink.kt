package semantics

import app.events5.Msg
import app.messages3.OnNavigateNavHostToDeeplinkMsg
import app.navigation4.NavigationTarget as NavHostId
import app.textdata.TextData
import app.textdata.toText
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigates the specified NavHost to the target deeplink.
 * Unlike [OnNavigateToDeeplink], the lookup is limited to
 * the NavHost designated by [ref].
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnNavigateNavHostToDeeplink")
data class OnNavigateNavHostToDeeplink(
    @Contextual
    val ref: TextData,
    @Contextual
    val link: TextData
) : MsgFactory() {

    /**
     * The value argument is not used. The resolved ref is wrapped in NavHostId, which tells this
     * message apart from the one that searches every NavHost.
     */
    override suspend fun create(
        provider: ConsentStatusProvider,
        value: Any?
    ): Msg {
        // Both arguments support TextData: either one may carry dynamic content.
        return OnNavigateNavHostToDeeplinkMsg(
            navHostId = NavHostId(this.ref.toText(provider)),
            link = this.link.toText(provider)
        )
    }
}
