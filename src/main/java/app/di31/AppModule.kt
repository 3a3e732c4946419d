/*
 * Builds the Koin module that wires the multiplatform page feature. It registers a singleton
 * tagged request that carries a page-state config serializer, the feature object itself, and
 * factories for session and page-controller objects. The factories resolve their constructor
 * arguments from the scope whenever an instance is requested.
 */
package app.di31

import app.controllers.Controller
import app.dispatch2.classQualifier
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.multiplatform.MultiplatformFeature
import app.multiplatform.PageState
import app.page.PageController
import app.session.SessionStarter
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.boolean
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

object AppModule {
    @JvmStatic
    fun createModule(): Module = module {
        val app = MultiplatformFeature
        // The serializer is created once per module build and shared with the request's trigger.
        val serializer = FeatureConfig.serializer(PageState.serializer())

        // Lookups must pass the same class qualifier, and the bind also exposes this singleton
        // under TaggedRequest.
        single<TaggedRequest>(classQualifier(app::class)) {
            // The default config is only built when the request asks for it
            TaggedRequest(app.id, TriggerKind.Serialized(serializer)) {
                val settingsParam = boolean(true)
                val defaultState = PageState(emptyList(), emptyList())
                FeatureConfig(settingsParam, defaultState)
            }
        } bind TaggedRequest::class

        single { app } bind Settings2::class

        // Each request builds a new SessionStarter, resolving all five arguments by type.
        factory { ServicesFactory.create(this, it) }

        // Bound to Controller as well, so it can be fetched with this qualifier as either type.
        factory(classQualifier(PageController::class)) { RepositoryFactory.create(this, it) } bind Controller::class
    }

    object ServicesFactory {
        fun create(scope: Scope, holder: ParametersHolder) = SessionStarter(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    object RepositoryFactory {
        fun create(scope: Scope, holder: ParametersHolder) = PageController(scope.get(), scope.get())
    }
}
