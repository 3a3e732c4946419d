/*
 * Registers the privacy-policy deep link. hierarchyDeepLink receives four things: the
 * PrivacyPolicyDeepLink qualifier, the PathEvent type, the isPolicyLink predicate, and a
 * dispatcher definition that targets PrivacyPolicyInAppActivity.
 */
package app.di.modules2

import android.content.Intent
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import app.events2.FlowFactory.createFromKClassSimple
import app.router.PathEvent as DeeplinkScreen
import app.router.NavigationDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import screens.hierarchyDeepLink

private val privacyPolicyDeepLink = StringQualifier("PrivacyPolicyDeepLink")
fun getPrivacyPolicyDeepLink(): StringQualifier = privacyPolicyDeepLink

fun privacyPolicyModule(): Module = module {

    // The content is cast to PathEvent before it goes to putPolicyUrl with the parent intent.
    // Content of any other type fails that cast with a ClassCastException.
    val definition: (Scope) -> NavigationDispatcher = {

        createFromKClassSimple(
            PrivacyPolicyInAppActivity::class
        ) { content, parentIntent: Intent ->
            PrivacyPolicyInAppActivity.Companion.putPolicyUrl(content as DeeplinkScreen, parentIntent)
        }
    }

    hierarchyDeepLink(
        getPrivacyPolicyDeepLink(),
        DeeplinkScreen::class,
        PrivacyPolicyInAppActivity.Companion::isPolicyLink,
        definition
    )
}
