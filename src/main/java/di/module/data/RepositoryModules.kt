/*
 * Koin module that wires a SessionConnector factory and two singleton Registrations, one pairing
 * Repository with ScreenHeightSerializer and one pairing Service with ScreenWidthSerializer, each
 * keyed by a qualifier built from its class.
 */
package di.module.data

import app.lazy.LazyProvider
import app.qualifier.qualifierFor
import app.registration.Registration
import app.rule.flow.SessionConnector
import app.screen.Repository
import app.screen.Service
import app.serial.screen.ScreenHeightSerializer
import app.serial.screen.ScreenWidthSerializer
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("unused")
fun repositoryModule(): Module = module {
    // factory builds a new SessionConnector from the LazyProvider on every resolution.
    factory {
        SessionConnector.FACTORY.create(
            get<LazyProvider>()
        )
    }
    // bind also exposes this singleton under the Registration type, alongside the qualified key.
    single(qualifierFor(Repository::class)) {
        Registration(
            Repository::class,
            ScreenHeightSerializer
        ) {
            // Resolved only when Registration calls this lambda, not when the singleton is built.
            get<SessionConnector>()
        }
    } bind Registration::class
    single(qualifierFor(Service::class)) {
        Registration(
            Service::class,
            ScreenWidthSerializer
        ) {
            get<SessionConnector>()
        }
    } bind Registration::class
}
